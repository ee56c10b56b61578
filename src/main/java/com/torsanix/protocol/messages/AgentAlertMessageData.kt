package com.torsanix.protocol.messages

import java.util.UUID

/**
 * Data class for AgentAlertMessage.
 */
data class AgentAlertMessageData(
    val agentId: UUID,
    val modal: Boolean,
    val message: String
)
