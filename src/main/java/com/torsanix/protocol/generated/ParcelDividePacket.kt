/*
 * Serializes a ParcelDivide message as just its number, 211, written as a four-byte little-endian
 * integer.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * ParcelDivide - ParcelDivide
 * Frequency: Low, Zerocoded: No
 */
data class ParcelDividePacket(
    val messageName: String = "ParcelDivide",
    val messageNumber: Int = 211,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(211)
        
        // Only the first 4 of the 2048 allocated bytes are returned: D3 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
