/*
 * Holds default metadata, including a false zerocoded flag, and serializes only the message
 * number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class AvatarNotesReplyPacket(
    val messageName: String = "AvatarNotesReply",
    val messageNumber: Int = 176,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN).apply {
        // For 176 the result is the 4 bytes B0 00 00 00.
        putInt(176)
    }.let { it.array().copyOf(it.position()) }
}
