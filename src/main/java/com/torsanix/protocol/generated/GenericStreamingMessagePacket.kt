/*
 * Describes one protocol message by name, number, frequency and zerocoding flag, but serialize
 * reads none of these properties.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class GenericStreamingMessagePacket(
    val messageName: String = "GenericStreamingMessage",
    val messageNumber: Int = 31,
    val frequency: String = "High",
    val isZerocoded: Boolean = false
) {
    @Suppress("MagicNumber")
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(31)
        // Only the written bytes are copied out of the 2048-byte buffer, giving 1F 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
