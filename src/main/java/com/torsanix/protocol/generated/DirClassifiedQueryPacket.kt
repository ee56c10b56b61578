/*
 * Encodes a DirClassifiedQuery message as bytes holding nothing but its message number; the
 * data-class properties are not read by serialize.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * DirClassifiedQuery message #39
 * Frequency: Low
 * Encoding: Zerocoded
 */
data class DirClassifiedQueryPacket(
    val messageName: String = "DirClassifiedQuery",
    val messageNumber: Int = 39,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    /**
     * Serialize packet to bytes
     */
    fun serialize(): ByteArray {
        // With little-endian order, 39 goes out low byte first as 27 00 00 00.
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)

        // Message number
        buffer.putInt(39)

        // The result is cut at position, so it is always 4 bytes long.
        return buffer.array().copyOf(buffer.position())
    }
}
