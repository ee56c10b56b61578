/*
 * Sends a message on an IM session, choosing the transport from the session type. Both a false
 * result and a thrown exception count as failure and lead to a local system notice in that
 * session.
 */
package com.torsanix.chat

import com.torsanix.linden.llmessage.IMType

import java.util.UUID

/**
 * Send an instant message in the given session, using the P2P send path on
 * P2P sessions and the session chat path on group / conference sessions.
 *
 * When the send fails, a local system message reporting the failure is
 * added to the session.
 */
internal fun IMManager.sendIMMessage(
    session: IMSession,
    message: String,
    sessionId: UUID,
) {
    // The when covers every SessionType value, so it is an exhaustive expression yielding the
    // transport's Boolean result.
    val sent =
        try {
            when (session.type) {
                SessionType.P2P -> sendP2PInstantMessage(session, message)
                SessionType.GROUP, SessionType.CONFERENCE -> sendSessionChat(session, message)
            }
        } catch (e: Exception) {
            // The exception is logged and mapped to false, so it takes the same notice path below
            // instead of propagating to the caller.
            IMManager.logError("IMManager", "sendIM failed for session $sessionId", e)
            false
        }
    if (!sent) {
        // The transport rejected the send: post a local system notice about the failure.
        addMessage(
            sessionId,
            SLChatEvent.System(
                messageId = UUID.randomUUID(),
                sessionId = sessionId,
                fromAgentId = UUID(0, 0),
                fromName = "System",
                message = "Failed to send message — check connection",
                IMType.NOTHING_SPECIAL,
                System.currentTimeMillis(),
                false,
            ),
        )
    }
}
