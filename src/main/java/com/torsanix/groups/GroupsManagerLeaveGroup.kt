/*
 * Only emits a LeftGroup event for the group, and sends no packet.
 */
package com.torsanix.groups

import java.util.UUID

/**
 * Leave a group
 */
internal suspend fun GroupsManager.leaveGroupBody(groupId: UUID) {
    _groupEvents.emit(GroupEvent.LeftGroup(groupId))
}
