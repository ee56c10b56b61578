/*
 * A push wake event: the push service woke the app for an instant message, with its session,
 * sender, text and time (milliseconds since the epoch).
 */
package com.torsanix.push

import java.util.UUID

data class PushEvent(
    val sessionId: UUID,
    val fromAgentId: UUID,
    val fromName: String,
    val message: String,
    val timestamp: Long = System.currentTimeMillis(),
)
