/*
 * Builds a ParcelBuyPass message holding only its number, 206, as four little-endian bytes; the
 * properties never enter the output.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * ParcelBuyPass - ParcelBuyPass
 * Frequency: Low, Zerocoded: No
 */
data class ParcelBuyPassPacket(
    val messageName: String = "ParcelBuyPass",
    val messageNumber: Int = 206,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(206)
        
        // Trimming to position() returns just CE 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
