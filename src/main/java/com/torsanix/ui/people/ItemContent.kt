/*
 * Draws one row of the people list. It looks up the person at the given index and builds a card
 * whose every action calls back with that person.
 */
package com.torsanix.ui.people

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class ItemContent(
    private val items: List<NearbyPerson>,
    private val onViewProfile: (NearbyPerson) -> Unit,
    private val onSendIM: (NearbyPerson) -> Unit,
    private val onAddFriend: (NearbyPerson) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val person = items[index]
        // Both the first and the last card actions open the profile.
        NearbyPersonCard(person, { onViewProfile(person) }, { onSendIM(person) }, { onAddFriend(person) }, { onViewProfile(person) })
    }
}
