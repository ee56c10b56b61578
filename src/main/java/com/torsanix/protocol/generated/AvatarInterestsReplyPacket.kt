/*
 * Default message metadata plus a serializer that emits just the message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class AvatarInterestsReplyPacket(
    val messageName: String = "AvatarInterestsReply",
    val messageNumber: Int = 172,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    /**
     * Returns 4 bytes, since position() is 4 after one putInt and copyOf keeps only that much of
     * the 2048.
     */
    fun serialize(): ByteArray = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN).apply {
        putInt(172)
    }.let { it.array().copyOf(it.position()) }
}
