/*
 * Builds the bytes of a DirFindQueryBackend message, which are its message number alone; serialize
 * uses none of the name, frequency or zerocoding fields.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * DirFindQueryBackend message #32
 * Frequency: Low
 * Encoding: Zerocoded
 */
data class DirFindQueryBackendPacket(
    val messageName: String = "DirFindQueryBackend",
    val messageNumber: Int = 32,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    /**
     * Serialize packet to bytes
     */
    fun serialize(): ByteArray {
        // 32 is stored low byte first, giving 20 00 00 00.
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)

        // Message number
        buffer.putInt(32)

        // The copy stops at position, so callers get exactly 4 bytes.
        return buffer.array().copyOf(buffer.position())
    }
}
