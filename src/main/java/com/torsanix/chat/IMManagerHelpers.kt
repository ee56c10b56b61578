/*
 * The IM manager's top-level helpers: the P2P session id of two agents, and the bodies of the
 * two messages it sends (ChatFromViewer, ImprovedInstantMessage) as the message template lays
 * them out, numbers little-endian and UUIDs as their 16 bytes; an LLSD value read as a UUID.
 */
package com.torsanix.chat

import calvozo.llsd.kotlin.LLSDValue
import com.torsanix.linden.llmessage.IMType
import com.torsanix.protocol.messages.MESSAGE_BYTE_ORDER
import com.torsanix.protocol.types.putUUID
import java.nio.ByteBuffer
import java.util.UUID

/** A P2P session's id: the two agents' ids XORed, the same whichever side computes it. */
internal fun p2pSessionId(a: UUID, b: UUID): UUID =
    UUID(a.mostSignificantBits xor b.mostSignificantBits, a.leastSignificantBits xor b.leastSignificantBits)

/** ChatFromViewer: AgentData, then Message (Variable 2, NUL-ended), Type and Channel. */
internal fun chatFromViewerBody(agentId: UUID, sessionId: UUID, message: String, type: Int, channel: Int): ByteArray {
    val text = message.toByteArray() + 0
    return ByteBuffer.allocate(32 + 2 + text.size + 1 + 4).order(MESSAGE_BYTE_ORDER)
        .putUUID(agentId).putUUID(sessionId)
        .putShort(text.size.toShort()).put(text).put(type.toByte()).putInt(channel).array()
}

/**
 * ImprovedInstantMessage: AgentData, the MessageBlock (FromGroup, ToAgentID, ParentEstateID,
 * RegionID, Position, Offline, Dialog, ID, Timestamp, FromAgentName, Message, BinaryBucket) and
 * the EstateBlock.
 */
internal fun instantMessageBody(
    agentId: UUID,
    sessionId: UUID,
    toAgentId: UUID,
    dialog: IMType,
    id: UUID,
    fromName: String,
    message: String,
): ByteArray {
    val name = fromName.toByteArray() + 0
    val text = message.toByteArray() + 0
    return ByteBuffer.allocate(32 + 1 + 16 + 4 + 16 + 12 + 2 + 16 + 4 + 1 + name.size + 2 + text.size + 2 + 4)
        .order(MESSAGE_BYTE_ORDER)
        .putUUID(agentId).putUUID(sessionId)
        .put(0).putUUID(toAgentId).putInt(0).putUUID(UUID(0, 0))
        .putFloat(0f).putFloat(0f).putFloat(0f)
        .put(0).put(dialog.value.toByte()).putUUID(id).putInt(0)
        .put(name.size.toByte()).put(name)
        .putShort(text.size.toShort()).put(text)
        .putShort(0).putInt(0).array()
}

/** An LLSD value read as a UUID (a uuid, or a string holding one); null for anything else. */
internal fun LLSDValue.asUUID(): UUID? = when (this) {
    is LLSDValue.UUID -> value
    is LLSDValue.String -> runCatching { UUID.fromString(value) }.getOrNull()
    else -> null
}
