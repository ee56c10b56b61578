/*
 * Fills a Compose state with place cards built from a place search run with an empty query.
 */
package com.torsanix.ui.linkpoint2.routes

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

import com.torsanix.LinkpointApp
import com.torsanix.ui.linkpoint2.screens.PlaceCard

// Any failure while searching or mapping leaves an empty list.
internal suspend fun loadPlaces(app: LinkpointApp, places: MutableState<List<PlaceCard>>) {
    // The state is written once, after every result is mapped, so observers never see a partial
    // list.
    places.value = try {
        // Every card gets the same two-colour gradient. Location joins location and region with a
        // middle dot, as in "Harbor · Seaside".
        app.searchManager.searchPlaces("").results.map { result ->
            PlaceCard(
                id = result.parcelId.toString(),
                name = result.name,
                category = result.category,
                traffic = result.traffic.toInt(),
                location = "${result.location} · ${result.region}",
                gradient = listOf(Color(0xFF1D4060), Color(0xFF4A7BA8)),
            )
        }
    } catch (e: Exception) {
        emptyList()
    }
}
