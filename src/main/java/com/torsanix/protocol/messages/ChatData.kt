/*
 * One ChatFromSimulator line: who spoke (or which object), how, where, and what.
 */
package com.torsanix.protocol.messages

import com.torsanix.protocol.types.LLVector3
import java.util.UUID

data class ChatData(
    val fromName: String,
    val sourceId: UUID,
    val ownerId: UUID,
    val sourceType: Int,
    val chatType: Int,
    val audible: Int,
    val position: LLVector3,
    val message: String
)
