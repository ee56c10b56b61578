/*
 * One line of chat as the IM manager keeps it: local chat from the simulator, a line of an IM
 * session, a local system notice, or a teleport offer. Every kind tells who sent it, what it says
 * and when (milliseconds since the epoch).
 */
package com.torsanix.chat

import com.torsanix.linden.llmessage.IMType
import java.util.UUID

sealed class SLChatEvent {
    abstract val messageId: UUID
    abstract val fromAgentId: UUID
    abstract val fromName: String
    abstract val message: String
    abstract val timestamp: Long

    /**
     * A ChatFromSimulator line; chatType (0 whisper, 1 say, 2 shout) and sourceType (0 system, 1 agent,
     * 2 object) as sent.
     */
    data class LocalChat(
        override val messageId: UUID,
        override val fromAgentId: UUID,
        override val fromName: String,
        override val message: String,
        val chatType: Int,
        val sourceType: Int,
        override val timestamp: Long,
    ) : SLChatEvent()

    /** A line of an IM session, received or sent by the user. */
    data class InstantMessage(
        override val messageId: UUID,
        val sessionId: UUID,
        override val fromAgentId: UUID,
        override val fromName: String,
        override val message: String,
        val type: IMType,
        override val timestamp: Long,
        val offline: Boolean,
    ) : SLChatEvent()

    /** A notice the app itself posts into a session (a failed send). */
    data class System(
        override val messageId: UUID,
        val sessionId: UUID,
        override val fromAgentId: UUID,
        override val fromName: String,
        override val message: String,
        val type: IMType,
        override val timestamp: Long,
        val offline: Boolean,
    ) : SLChatEvent()

    /** A teleport offer (LURE_USER) from another agent, to the region named. */
    data class TeleportLure(
        val lureId: UUID,
        override val fromAgentId: UUID,
        override val fromName: String,
        val regionName: String,
        override val message: String,
        override val timestamp: Long,
    ) : SLChatEvent() {
        override val messageId: UUID get() = lureId
    }
}
