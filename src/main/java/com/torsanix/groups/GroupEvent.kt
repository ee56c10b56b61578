/*
 * What the groups manager tells its listeners: the list changed, the active group changed, a group
 * was left, a notice or a group chat line arrived.
 */
package com.torsanix.groups

import java.util.UUID

sealed class GroupEvent {
    object GroupsUpdated : GroupEvent()
    data class ActiveGroupChanged(val groupId: UUID, val title: String) : GroupEvent()
    data class LeftGroup(val groupId: UUID) : GroupEvent()
    data class NoticeReceived(val notice: GroupNotice) : GroupEvent()
    data class ChatReceived(val groupId: UUID, val fromName: String, val message: String) : GroupEvent()
}
