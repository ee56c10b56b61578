/*
 * One member of a group as GroupMembersReply lists it, with the name UUIDNameReply gave.
 */
package com.torsanix.groups.provider

import java.util.UUID

data class GroupMemberRecord(
    val agentId: UUID,
    val name: String,
    val title: String,
    val onlineStatus: String,
    val powers: Long,
    val isOwner: Boolean,
) {
    /** The simulator writes "Online" for a member in world, else the last login date. */
    val online: Boolean get() = onlineStatus.equals("Online", ignoreCase = true)
}
