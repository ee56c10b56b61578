/*
 * One friend of the signed-in agent: who, under which name, whether online, and the rights each
 * side gave the other (the login reply's buddy-list).
 */
package com.torsanix.world

import java.util.UUID

data class Friend(
    val id: UUID,
    val name: String,
    val isOnline: Boolean = false,
    val rightsGiven: Int = 0,
    val rightsHas: Int = 0,
)
