/*
 * An offer from another resident to teleport to where they are (an ImprovedInstantMessage of the
 * lure dialog); lureId is what accepting it sends back.
 */
package com.torsanix.teleport

import java.util.UUID

data class TeleportLure(
    val lureId: UUID,
    val fromAgentId: UUID,
    val fromName: String,
    val regionName: String,
    val message: String,
    val timestamp: Long,
)
