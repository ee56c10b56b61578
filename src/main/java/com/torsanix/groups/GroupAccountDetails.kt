/*
 * Pairs a group's UUID with its list of account entries.
 */
package com.torsanix.groups

import java.util.UUID

data class GroupAccountDetails(
	val groupId: UUID,
	val items: List<AccountDetailItem>
)
