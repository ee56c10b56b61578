/*
 * Lists fixed attributes of one message and serializes it as its number only.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * ParcelInfoReply
 * Message #55, Frequency: Low, ZeroCoded: true
 */
data class ParcelInfoReplyPacket(
    val messageName: String = "ParcelInfoReply",
    val messageNumber: Int = 55,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(55)

        // copyOf(position()) keeps just the 4 written bytes, 37 00 00 00, out of the 2048
        // allocated.
        return buffer.array().copyOf(buffer.position())
    }
}
