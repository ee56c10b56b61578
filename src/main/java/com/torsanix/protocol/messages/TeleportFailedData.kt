/*
 * TeleportFailed: why a teleport failed, with the alert entries that came with it.
 */
package com.torsanix.protocol.messages

import java.util.UUID

data class TeleportFailedData(val agentId: UUID, val reason: String, val alertInfos: List<AlertInfo>)
