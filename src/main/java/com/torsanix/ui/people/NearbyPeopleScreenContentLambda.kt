/*
 * Holds the screen-content arguments so the content can later be composed with only the scaffold's
 * padding. Invoke forwards every captured value unchanged and adds the padding last.
 */
package com.torsanix.ui.people

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class NearbyPeopleScreenContentLambda(
    private val modifier: Modifier,
    private val filter: NearbyPeopleFilter,
    private val onFilterChange: (NearbyPeopleFilter) -> Unit,
    private val people: List<NearbyPerson>,
    private val loading: Boolean,
    private val onViewProfile: (NearbyPerson) -> Unit,
    private val onSendIM: (NearbyPerson) -> Unit,
    private val onAddFriend: (NearbyPerson) -> Unit,
    private val query: String
) {
    @Composable
    operator fun invoke(contentPadding: PaddingValues) {
        // Arguments are passed by position. The three person callbacks share one type, so swapping
        // them would still compile.
        nearbyPeopleScreenContent(modifier, filter, onFilterChange, people, loading, onViewProfile, onSendIM, onAddFriend, query, contentPadding)
    }
}
