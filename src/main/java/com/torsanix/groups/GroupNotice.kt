/*
 * The group records GroupServiceProvider hands out: a notice as it arrived, a role (a title held by
 * members, with the powers they hold under it), and a title the agent can wear.
 */
package com.torsanix.groups

import java.util.UUID

data class GroupNotice(val groupId: UUID, val fromName: String, val subject: String, val message: String)

data class GroupRole(val title: String, val powers: Long, val memberCount: Int)

data class GroupTitle(val title: String, val selected: Boolean)
