package com.torsanix.chat

import java.util.UUID

/**
 * Information about an active IM session, including its participants and current state.
 *
 * @property sessionId       The session UUID
 * @property type            The type of session (P2P, GROUP, or CONFERENCE)
 * @property name            Display name for the session (e.g., group name or participant name)
 * @property participants    List of participant agent IDs
 * @property isActive        Whether we are currently a member of this session
 * @property typingParticipants Agent IDs currently typing in this session
 */
data class IMSession(
    val sessionId: UUID,
    val type: SessionType,
    val name: String,
    val participants: List<UUID>,
    var isActive: Boolean = false,
    var typingParticipants: Set<UUID> = emptySet()
)
