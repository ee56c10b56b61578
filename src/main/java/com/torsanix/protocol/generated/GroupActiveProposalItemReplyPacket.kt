/*
 * Serializes message 360 as just its four-byte number; the constructor fields hold its name,
 * frequency and zero-coding flag.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Message 360: GroupActiveProposalItemReply
 * Frequency: Low, Zerocoded: true
 */
data class GroupActiveProposalItemReplyPacket(
    val messageName: String = "GroupActiveProposalItemReply",
    val messageNumber: Int = 360,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Little-endian, so 360 (0x168) is written as bytes 68 01 00 00.
        buf.putInt(360)
        // Copies only up to position, giving four bytes.
        return java.util.Arrays.copyOf(buf.array(), buf.position())
    }
}
