/*
 * Keeps a Compose friend list current by collecting friend events and replacing the whole list
 * from the friends manager on each one.
 */
package com.torsanix.ui.linkpoint2.routes

import androidx.compose.runtime.MutableState
import com.torsanix.LinkpointApp
import com.torsanix.world.Friend
import com.torsanix.world.FriendEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Reloads all friends into the raw list whenever a friend event is emitted.
 */
internal class FriendsRefreshCollector(
    private val app: LinkpointApp,
    private val rawState: MutableState<List<Friend>>,
) : FlowCollector<FriendEvent> {
    override suspend fun emit(value: FriendEvent) {
        // The event's content is ignored, so every event triggers a full reload.
        rawState.value = app.friendsManager.getAllFriends()
    }
}
