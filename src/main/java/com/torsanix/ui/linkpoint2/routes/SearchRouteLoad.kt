/*
 * Runs one search in the chosen category and writes the outcome into Compose state for the screen.
 */
package com.torsanix.ui.linkpoint2.routes

import androidx.compose.runtime.MutableState
import com.torsanix.LinkpointApp
import com.torsanix.model.search.SearchResult
import com.torsanix.ui.search.SearchCategory

suspend fun searchRouteLoad(
    category: SearchCategory,
    app: LinkpointApp,
    query: String,
    results: MutableState<List<SearchResult>>,
    loading: MutableState<Boolean>,
) {
    // Any exception from the search becomes an empty list, so a failed search shows no results.
    val list = try {
        when (category) {
            SearchCategory.PEOPLE -> app.searchManager.searchPeople(query).results
            SearchCategory.PLACES -> app.searchManager.searchPlaces(query).results
            SearchCategory.GROUPS -> app.searchManager.searchGroups(query).results
            SearchCategory.EVENTS -> app.searchManager.searchEvents(query).results
        }
    } catch (_: Exception) {
        emptyList()
    }
    // The results are set before loading turns false, so the new list is already in place when the
    // flag drops.
    results.value = list
    loading.value = false
}
