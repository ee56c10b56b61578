/*
 * Describes one message type with default metadata and serializes only its message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class AvatarGroupsReplyPacket(
    val messageName: String = "AvatarGroupsReply",
    val messageNumber: Int = 173,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN).apply {
        // Little-endian order turns 173 into bytes AD 00 00 00, and copyOf(position) keeps just
        // those four.
        putInt(173)
    }.let { it.array().copyOf(it.position()) }
}
