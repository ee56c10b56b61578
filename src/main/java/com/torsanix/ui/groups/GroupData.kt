/*
 * A group as the group screens show it: its id, name, the agent's title in it and whether it is the
 * active group.
 */
package com.torsanix.ui.groups

import com.torsanix.groups.Group
import java.util.UUID

data class GroupData(val id: UUID, val name: String, val memberCount: Int, val isActive: Boolean)

fun Group.toGroupData(activeGroup: UUID?) = GroupData(groupId, name, memberCount, groupId == activeGroup)
