/*
 * Emits a LeftGroup event for the group; GroupsManager.leaveGroup sends the LeaveGroupRequest first.
 */
package com.torsanix.groups

import java.util.UUID

/**
 * Leave a group
 */
internal suspend fun GroupsManager.leaveGroupBody(groupId: UUID) {
    _groupEvents.emit(GroupEvent.LeftGroup(groupId))
}
