package com.torsanix.protocol.messages

import com.torsanix.protocol.types.LLVector3
import java.util.UUID

/**
 * Data class for AgentMovementComplete message.
 */
data class AgentMovementCompleteData(
    val agentId: UUID,
    val sessionId: UUID,
    val position: LLVector3,
    val lookAt: LLVector3,
    val regionHandle: Long,
    val timestamp: Int,
    val channelVersion: String? = null
)
