/*
 * Describes one protocol message by name, number, frequency and zerocoding flag, and serializes it
 * to its four-byte message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class DataHomeLocationReplyPacket(
    val messageName: String = "DataHomeLocationReply",
    val messageNumber: Int = 0x44,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(0x44)
        // Copying only up to position() drops the unused buffer space, so the result is always the
        // bytes 44 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
