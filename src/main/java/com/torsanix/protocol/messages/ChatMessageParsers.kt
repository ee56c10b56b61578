/*
 * Decodes ChatFromSimulator: FromName (Variable 1), SourceID, OwnerID, SourceType, ChatType,
 * Audible, Position and Message (Variable 2). Strings drop their trailing NUL. A truncated payload
 * throws.
 */
package com.torsanix.protocol.messages

import com.torsanix.protocol.types.LLVector3
import java.nio.ByteBuffer

object ChatMessageParsers {
    fun parseChatFromSimulator(data: ByteArray): ChatData {
        val buf = ByteBuffer.wrap(data).order(MESSAGE_BYTE_ORDER)
        fun bytes(n: Int) = ByteArray(n).also { buf.get(it) }
        fun text(n: Int) = String(bytes(n), Charsets.UTF_8).trimEnd('\u0000')
        val fromName = text(buf.get().toInt() and 0xFF)
        val sourceId = MessageParser.bytesToUUID(bytes(16))
        val ownerId = MessageParser.bytesToUUID(bytes(16))
        val sourceType = buf.get().toInt() and 0xFF
        val chatType = buf.get().toInt() and 0xFF
        val audible = buf.get().toInt() and 0xFF
        val position = LLVector3.fromBytes(bytes(12))
        val message = text(buf.short.toInt() and 0xFFFF)
        return ChatData(fromName, sourceId, ownerId, sourceType, chatType, audible, position, message)
    }
}
