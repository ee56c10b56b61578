/*
 * TeleportFinish: the destination simulator (address, handle, seed capability) to connect to.
 */
package com.torsanix.protocol.messages

import java.net.InetAddress
import java.util.UUID

data class TeleportFinishData(
    val agentId: UUID,
    val locationId: Int,
    val simIp: InetAddress,
    val simPort: Int,
    val regionHandle: Long,
    val seedCapability: String,
    val simAccess: Int,
    val teleportFlags: Long
)
