/*
 * Describes the EmailMessageRequest message, whose payload is its message number written as one
 * little-endian integer.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class EmailMessageRequestPacket(
    val messageName: String = "EmailMessageRequest",
    val messageNumber: Int = 335,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false,
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(335)

                // copyOf(position()) keeps only the four bytes written, 4F 01 00 00, not the whole
                // buffer.
                return buffer.array().copyOf(buffer.position())
    }
}
