/*
 * Bundles all eleven arguments of nearbyPeopleScreen into one object, whose no-argument invoke
 * composes the screen with them.
 */
package com.torsanix.ui.people

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// Runs the screen again with the captured arguments.
class NearbyPeopleScreenLambda(
    private val people: List<NearbyPerson>,
    private val filter: NearbyPeopleFilter,
    private val onFilterChange: (NearbyPeopleFilter) -> Unit,
    private val loading: Boolean,
    private val query: String,
    private val onRefresh: () -> Unit,
    private val onViewProfile: (NearbyPerson) -> Unit,
    private val onSendIM: (NearbyPerson) -> Unit,
    private val onAddFriend: (NearbyPerson) -> Unit,
    private val onClose: () -> Unit,
    private val modifier: Modifier
) {
    /**
     * The values are fixed when the object is built, so a new filter, query or people list needs a
     * new instance.
     */
    @Composable
    operator fun invoke() {
        // The order matches the constructor. The person callbacks, and onRefresh with onClose,
        // share types, so a swap would compile silently.
        nearbyPeopleScreen(people, filter, onFilterChange, loading, query, onRefresh, onViewProfile, onSendIM, onAddFriend, onClose, modifier)
    }
}
