/*
 * The places screens. The list (loadPlaces: every place the directory gives for an empty query)
 * narrows to the names and locations that hold the search text and opens a place on tap; the
 * detail shows a parcel's ParcelInfoReply with a Teleport button that takes the agent there and
 * tells how it went; the events list shows the directory's events (loadEventsAction). The fixed
 * icons and the Teleport button's content come from ComposableSingletons$PlacesScreensKt.
 */
package com.torsanix.ui.linkpoint2.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.torsanix.LinkpointApp
import com.torsanix.model.search.SearchResult
import com.torsanix.teleport.Slurl
import com.torsanix.ui.linkpoint2.routes.loadEventsAction
import com.torsanix.ui.linkpoint2.routes.loadPlaces
import com.torsanix.ui.linkpoint2.routes.teleportToLocation
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * Holder of the fixed icon and text lambdas that the screens below call with the current composer.
 */
private val icons get() = `ComposableSingletons$PlacesScreensKt`

@Composable
fun L2PlacesRoute(onBack: () -> Unit, onPlaceClick: (PlaceCard) -> Unit, modifier: Modifier = Modifier) {
    // A null app still draws the screen, only with nothing loaded.
    val app = LinkpointApp.instanceOrNull
    val places = remember { mutableStateOf(emptyList<PlaceCard>()) }
    val query = remember { mutableStateOf("") }
    // Loads once each time the route enters composition; loadPlaces fills the places state.
    LaunchedEffect(Unit) { if (app != null) loadPlaces(app, places) }
    // The match ignores case and covers name or location, so an empty query keeps every place,
    // e.g. "bay" matches "Sunset Bay" and a location ending in "Baytown".
    val shown = places.value.filter { it.name.contains(query.value, true) || it.location.contains(query.value, true) }
    Scaffold(modifier = modifier, topBar = {
        TravelTopBar("Places", onBack, backIcon = { icons.`lambda$126766576`(currentComposer, 0) })
    }) { padding ->
        Column(Modifier.padding(padding).fillMaxSize()) {
            // Each keystroke updates the query, which filters the list again on recomposition.
            OutlinedTextField(
                value = query.value,
                onValueChange = { query.value = it },
                placeholder = { icons.`lambda$-1378938725`(currentComposer, 0) },
                leadingIcon = { icons.`lambda$-1492549220`(currentComposer, 0) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth().padding(12.dp),
            )
            LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Built from the filtered list on each recomposition, so the indices handed to it
                // always match what is shown.
                val item = PlacesScreenItem(shown, onPlaceClick)
                items(shown.size) { index -> item(this, index) }
            }
        }
    }
}

/**
 * The outer 12 dp horizontal padding stays untinted and cannot be tapped, while the gradient and
 * the click cover the inner 16 dp too.
 */
@Composable
internal fun PlaceListCard(card: PlaceCard, onClick: () -> Unit) {
    Column(
        Modifier.fillMaxWidth().padding(horizontal = 12.dp)
            .background(Brush.horizontalGradient(card.gradient), RoundedCornerShape(12.dp))
            .clickable(onClick = onClick).padding(16.dp),
    ) {
        Text(
            card.name,
            color = Color.White,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleMedium,
        )
        Text(card.location, color = Color.White)
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("${card.category}  ", color = Color.White)
            icons.`lambda$-592428262`(currentComposer, 0)
            Text(" ${card.traffic}", color = Color.White)
        }
    }
}

@Composable
fun L2PlaceDetailRoute(placeId: String?, onBack: () -> Unit, modifier: Modifier = Modifier) {
    val app = LinkpointApp.instanceOrNull
    // Keyed on placeId, so opening another place clears the old result and message.
    val place = remember(placeId) { mutableStateOf<SearchResult.Place?>(null) }
    val outcome = remember(placeId) { mutableStateOf("") }
    val menu = remember { mutableStateOf(false) }
    val clipboard = LocalClipboardManager.current
    LaunchedEffect(placeId) {
        // A missing or malformed id becomes null, so nothing is fetched.
        val id = placeId?.let { runCatching { UUID.fromString(it) }.getOrNull() }
        if (app != null && id != null) place.value = app.searchManager.placeInfo(id)
        // Also shown when the lookup returns null or the app is missing; after a successful load
        // the message stays empty.
        if (place.value == null) outcome.value = "This place could not be found"
    }
    Scaffold(modifier = modifier, topBar = {
        TravelTopBar(place.value?.name ?: "Place", onBack, backIcon = { icons.`lambda$45441305`(currentComposer, 0) }) {
            IconButton(onClick = { menu.value = true }) { icons.`lambda$1311512090`(currentComposer, 0) }
            DropdownMenu(expanded = menu.value, onDismissRequest = { menu.value = false }) {
                // Disabled until a place is loaded, so nothing is copied from an empty page.
                DropdownMenuItem(text = { Text("Copy SLURL") }, enabled = place.value != null, onClick = {
                    place.value?.let {
                        // Copies the string form of a Slurl built from the place's region and
                        // coordinates.
                        clipboard.setText(AnnotatedString(Slurl(it.region, it.x, it.y, it.z).toString()))
                    }
                    menu.value = false
                })
            }
        }
    }) { padding ->
        Column(Modifier.padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            place.value?.let { p ->
                Text(p.name, style = MaterialTheme.typography.headlineSmall)
                Text("${p.region} (${p.location})")
                Text(p.category)
                // Blank descriptions are left out, not shown as an empty line.
                if (p.description.isNotBlank()) Text(p.description)
                // The teleport runs in the application scope, so it goes on if the screen closes;
                // its outcome shows through the teleport manager's flows below.
                Button(onClick = {
                    if (app != null) app.applicationScope.launch { teleportToLocation(app, p.region, p.x, p.y, p.z) }
                }) { icons.`lambda$-414758056`(this, currentComposer, 0) }
            }
            Text(outcome.value)
            if (app != null) {
                // Status and last result are collected together so the outcome line follows the
                // teleport as it goes.
                val status by app.teleportManager.status.collectAsState()
                val last by app.teleportManager.lastResult.collectAsState()
                Text(teleportOutcome(status, last))
            }
        }
    }
}

@Composable
fun L2EventsRoute(onBack: () -> Unit, modifier: Modifier = Modifier) {
    val app = LinkpointApp.instanceOrNull
    val events = remember { mutableStateOf(emptyList<EventCard>()) }
    // Loads once per entry into composition, as the places list does.
    LaunchedEffect(Unit) { if (app != null) loadEventsAction(app, events) }
    Scaffold(modifier = modifier, topBar = {
        TravelTopBar("Events", onBack, backIcon = { icons.`lambda$242482947`(currentComposer, 0) })
    }) { padding ->
        LazyColumn(Modifier.padding(padding)) {
            // Rows are keyed by event id, so each id must be unique in the list, since LazyColumn
            // rejects repeated keys.
            items(events.value, key = { it.id }) { e ->
                ListItem(
                    headlineContent = { Text(e.title) },
                    supportingContent = { Text("${e.region} · ${e.time}") },
                    trailingContent = { Text(e.category) },
                )
            }
        }
    }
}
