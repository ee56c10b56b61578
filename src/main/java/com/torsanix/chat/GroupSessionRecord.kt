/*
 * Mutable state for one group's session. The adapter locks each instance before changing it.
 */
package com.torsanix.chat

import java.util.UUID

data class GroupSessionRecord(
    val groupId: UUID,
    var sessionUuid: UUID? = null,
    var state: GroupSessionState = GroupSessionState.IDLE,
    val pendingMessages: MutableList<String> = mutableListOf(),
)
