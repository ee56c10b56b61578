/*
 * Names the three session kinds; sending routes P2P separately from group and conference sessions.
 */
package com.torsanix.chat

/**
 * Type of IM session
 */
enum class SessionType {
    P2P,            // Direct message between two agents
    GROUP,          // Group chat session
    CONFERENCE      // Conference session (multi-party without group)
}
