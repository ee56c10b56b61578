/*
 * Produces the byte form of a DirClassifiedQueryBackend message, which carries only its message
 * number; serialize reads none of the constructor fields.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * DirClassifiedQueryBackend message #40
 * Frequency: Low
 * Encoding: Zerocoded
 */
data class DirClassifiedQueryBackendPacket(
    val messageName: String = "DirClassifiedQueryBackend",
    val messageNumber: Int = 40,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    /**
     * Serialize packet to bytes
     */
    fun serialize(): ByteArray {
        // Little-endian order writes 40 low byte first, as 28 00 00 00.
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)

        // Message number
        buffer.putInt(40)

        // Copying up to position keeps just those 4 bytes, not the whole 2048-byte buffer.
        return buffer.array().copyOf(buffer.position())
    }
}
