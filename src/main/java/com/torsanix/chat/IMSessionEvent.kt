package com.torsanix.chat

import java.util.UUID

/**
 * Events emitted by the IMManager when session state changes.
 */
sealed class IMSessionEvent {
    /** A new session was discovered or created */
    data class Joined(val session: IMSession) : IMSessionEvent()

    /** We were invited to an existing session (group invitation) */
    data class Invited(val session: IMSession) : IMSessionEvent()

    /** A session was closed or we left */
    data class Left(val sessionId: UUID) : IMSessionEvent()

    /** A participant joined an existing session */
    data class ParticipantJoined(val sessionId: UUID, val agentId: UUID) : IMSessionEvent()

    /** A participant left a session */
    data class ParticipantLeft(val sessionId: UUID, val agentId: UUID) : IMSessionEvent()
}
