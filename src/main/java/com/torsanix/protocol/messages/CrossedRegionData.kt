/*
 * CrossedRegion: the simulator the agent walked or flew into, and where it stands there.
 */
package com.torsanix.protocol.messages

import com.torsanix.protocol.types.LLVector3
import java.net.InetAddress
import java.util.UUID

data class CrossedRegionData(
    val agentId: UUID,
    val sessionId: UUID,
    val simIp: InetAddress,
    val simPort: Int,
    val regionHandle: Long,
    val seedCapability: String,
    val position: LLVector3,
    val lookAt: LLVector3
)
