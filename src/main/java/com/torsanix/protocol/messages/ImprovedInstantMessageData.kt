/*
 * ImprovedInstantMessage: one instant message (or offer, invitation, typing notice) and its sender.
 */
package com.torsanix.protocol.messages

import com.torsanix.protocol.types.LLVector3
import java.util.UUID

data class ImprovedInstantMessageData(
    val fromAgentId: UUID,
    val toAgentId: UUID,
    val parentEstateId: Int,
    val regionId: UUID,
    val position: LLVector3,
    val offline: Int,
    val dialog: Int,
    val id: UUID,
    val timestamp: Long,
    val fromAgentName: String,
    val message: String,
    val binaryBucket: ByteArray
)
