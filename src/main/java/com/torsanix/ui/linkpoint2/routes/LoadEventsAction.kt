/*
 * Loads events through the search manager, converts each to an EventCard, and writes the whole
 * list to the Compose state in one assignment.
 */
package com.torsanix.ui.linkpoint2.routes

import androidx.compose.runtime.MutableState
import com.torsanix.LinkpointApp
import com.torsanix.ui.linkpoint2.screens.EventCard
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal suspend fun loadEventsAction(
    app: LinkpointApp,
    eventsState: MutableState<List<EventCard>>,
) {
    // Searches with an empty query; any failure yields an empty list.
    val events = try {
        val result = app.searchManager.searchEvents("")
        result.results.map { ev ->
            EventCard(
                id       = ev.eventId.toString(),
                title    = ev.name,
                region   = ev.region,
                time     = SimpleDateFormat("EEE h a", Locale.getDefault()).format(Date(ev.dateUtc * 1000)),
                category = ev.category
            )
        }
    } catch (e: Exception) {
        emptyList()
    }
    eventsState.value = events
}
