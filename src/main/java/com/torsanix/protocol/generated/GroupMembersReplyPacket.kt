/*
 * Serializes message 367 as just its four-byte number; the constructor fields hold its name,
 * frequency and zero-coding flag.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Message 367: GroupMembersReply
 * Frequency: Low, Zerocoded: true
 */
data class GroupMembersReplyPacket(
    val messageName: String = "GroupMembersReply",
    val messageNumber: Int = 367,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Little-endian: 367 (0x16F) is written as 6F 01 00 00.
        buf.putInt(367)
        // Copies only up to position, giving four bytes.
        return java.util.Arrays.copyOf(buf.array(), buf.position())
    }
}
