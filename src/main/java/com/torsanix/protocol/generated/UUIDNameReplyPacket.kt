/*
 * Carries the UUIDNameReply message's name, number, frequency and zerocoding flag, and serializes
 * to the four-byte message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class UUIDNameReplyPacket(
    val messageName: String = "UUIDNameReply",
    val messageNumber: Int = 0x000000EC,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        // The 2048-byte capacity far exceeds the 4 bytes written; only that written prefix is
        // returned.
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Encode UUIDNameReplyPacket payload
        buf.putInt(0x000000EC)
        return buf.array().copyOf(buf.position())
    }
}
