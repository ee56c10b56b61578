/*
 * A change to the friends list, as the friends manager reports it.
 */
package com.torsanix.world

import java.util.UUID

sealed class FriendEvent {
    /** The list was replaced (the login's buddy list). */
    data object ListLoaded : FriendEvent()
    data class Added(val friend: Friend) : FriendEvent()
    data class Removed(val id: UUID) : FriendEvent()
    data class StatusChanged(val id: UUID, val isOnline: Boolean) : FriendEvent()
    data class NameChanged(val id: UUID, val name: String) : FriendEvent()
}
