/*
 * Encodes the KillObject message as its bare 4-byte number, and no constructor field reaches the
 * output.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Message: KillObject (ID: 0x00000010)
 * Frequency: High
 */
data class KillObjectPacket(
    val messageName: String = "KillObject",
    val messageNumber: Int = 16,
    val frequency: String = "High",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)

        // Little-endian order writes 16 as the bytes 0x10 0x00 0x00 0x00.
        buffer.putInt(16)

        return buffer.array().copyOf(buffer.position())
    }
}
