/*
 * Serializes a ParcelClaim message as nothing but its number, 209, in four little-endian bytes.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * ParcelClaim - ParcelClaim
 * Frequency: Low, Zerocoded: Yes
 */
data class ParcelClaimPacket(
    val messageName: String = "ParcelClaim",
    val messageNumber: Int = 209,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // The literal is written, not messageNumber, so copy(messageNumber = 1) still yields 209.
        buffer.putInt(209)
        
        return buffer.array().copyOf(buffer.position())
    }
}
