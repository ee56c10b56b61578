/*
 * Sends a friendship offer to the profile owner identified by the given UUID.
 */
package com.torsanix.ui.linkpoint2.routes

import com.torsanix.LinkpointApp

import java.util.UUID

internal suspend fun offerProfileFriendship(app: LinkpointApp, targetId: UUID) {
    app.friendsManager.offerFriendship(targetId)
}
