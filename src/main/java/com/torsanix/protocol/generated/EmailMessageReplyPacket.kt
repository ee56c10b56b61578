/*
 * Describes the EmailMessageReply message and serializes it to a four-byte array that carries only
 * its message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class EmailMessageReplyPacket(
    val messageName: String = "EmailMessageReply",
    val messageNumber: Int = 336,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false,
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // 336 becomes bytes 50 01 00 00, low byte first.
        buffer.putInt(336)

                return buffer.array().copyOf(buffer.position())
    }
}
