/*
 * A friend as the friends screen shows it.
 */
package com.torsanix.ui.friends

import com.torsanix.world.Friend
import java.util.UUID

data class FriendData(val id: UUID, val name: String, val isOnline: Boolean) {
    constructor(friend: Friend) : this(friend.id, friend.name, friend.isOnline)
}
