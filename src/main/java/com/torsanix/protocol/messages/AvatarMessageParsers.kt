/*
 * Decodes AvatarAnimation: Sender.ID, the playing animations (AnimID with its AnimSequenceID) and
 * the objects that started them. The PhysicalAvatarEventList after them is not read. A truncated
 * payload throws.
 */
package com.torsanix.protocol.messages

import java.nio.ByteBuffer
import java.util.UUID

object AvatarMessageParsers {
    fun parseAvatarAnimation(data: ByteArray): AvatarAnimationData {
        val buf = ByteBuffer.wrap(data).order(MESSAGE_BYTE_ORDER)
        val agentId = uuid(buf)
        val animations = List(buf.get().toInt() and 0xFF) { uuid(buf) to buf.int }
        val sources = List(buf.get().toInt() and 0xFF) { uuid(buf) }
        return AvatarAnimationData(agentId, animations, sources)
    }

    private fun uuid(buf: ByteBuffer): UUID = MessageParser.bytesToUUID(ByteArray(16).also { buf.get(it) })
}
