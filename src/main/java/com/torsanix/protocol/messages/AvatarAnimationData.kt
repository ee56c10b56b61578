package com.torsanix.protocol.messages

import java.util.UUID

/**
 * Data class for AvatarAnimation message.
 */
data class AvatarAnimationData(
    val agentId: UUID,
    val animations: List<Pair<UUID, Int>>,
    val sources: List<UUID>
)
