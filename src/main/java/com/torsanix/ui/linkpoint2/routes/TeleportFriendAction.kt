/*
 * Teleports to the given friend by passing their id to the friends manager.
 */
package com.torsanix.ui.linkpoint2.routes

import com.torsanix.LinkpointApp
import com.torsanix.ui.friends.FriendData

internal suspend fun teleportFriendAction(app: LinkpointApp, friend: FriendData) {
    app.friendsManager.teleportTo(friend.id)
}
