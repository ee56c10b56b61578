/*
 * Sends a friendship offer for a nearby person, using only that person's id.
 */
package com.torsanix.ui.linkpoint2.routes

import com.torsanix.LinkpointApp
import com.torsanix.ui.people.NearbyPerson

internal suspend fun offerNearbyPersonFriendship(app: LinkpointApp, person: NearbyPerson) {
    app.friendsManager.offerFriendship(person.id)
}
