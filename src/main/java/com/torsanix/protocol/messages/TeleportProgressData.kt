/*
 * TeleportProgress: a status line while a teleport is under way.
 */
package com.torsanix.protocol.messages

import java.util.UUID

data class TeleportProgressData(val agentId: UUID, val teleportFlags: Long, val message: String)
