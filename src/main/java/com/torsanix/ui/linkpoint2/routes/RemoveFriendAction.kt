/*
 * Removes the given friend through the friends manager, identified by the friend's id.
 */
package com.torsanix.ui.linkpoint2.routes

import com.torsanix.LinkpointApp
import com.torsanix.ui.friends.FriendData

internal suspend fun removeFriendAction(app: LinkpointApp, friend: FriendData) {
    app.friendsManager.removeFriend(friend.id)
}
