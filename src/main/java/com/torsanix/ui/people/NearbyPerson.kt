/*
 * Immutable record of one nearby person. The friend and typing flags default to false.
 */
package com.torsanix.ui.people

import java.util.UUID

data class NearbyPerson(
    val id: UUID,
    val name: String,
    val distance: Float,
    val isFriend: Boolean = false,
    val isTyping: Boolean = false
)
