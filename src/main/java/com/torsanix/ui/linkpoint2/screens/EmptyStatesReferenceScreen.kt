/*
 * The developer reference of the load states every list screen shows: each UiLoadState drawn as
 * UiLoadStateView draws it, with its retry, primary action and dismiss logged as UI telemetry.
 */
package com.torsanix.ui.linkpoint2.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.torsanix.ui.common.UiLoadState
import com.torsanix.ui.common.UiTelemetryEvents
import com.torsanix.ui.common.logUiTelemetry

/**
 * Screen name attached to every telemetry event logged from this screen.
 */
private const val SCREEN = "dev/empty_states"

/**
 * One card per entry, in this order. The two Error entries differ only in canRetry, so one card
 * shows Retry and the other shows only Dismiss.
 */
private val referenceStates = listOf(
    UiLoadState.Loading,
    UiLoadState.Empty("No friends yet", "Add friends from a profile or from people nearby.", "Find people"),
    UiLoadState.Error("Could not reach the grid.", canRetry = true),
    UiLoadState.Error("This region does not allow it.", canRetry = false),
    UiLoadState.Content,
)

@Composable
fun EmptyStatesReferenceScreen(onBack: () -> Unit, modifier: Modifier = Modifier) {
    // verticalScroll comes before padding, so the 16 dp padding sits inside the scrolling area and
    // scrolls with the cards.
    Column(
        modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
            Text("Empty states", style = MaterialTheme.typography.titleLarge)
        }
        referenceStates.forEach { state ->
            Card(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(12.dp)) {
                    // The heading is the Kotlin class's simple name, so both Error cards read
                    // Error. orEmpty covers simpleName being null, as it is for anonymous classes.
                    Text(state::class.simpleName.orEmpty(), style = MaterialTheme.typography.labelSmall)
                    // Each callback logs the state of its own card, and that state is what tells
                    // events from the two Error cards apart. The trailing text shows only on the
                    // Content card.
                    UiLoadStateView(
                        state = state,
                        onRetry = { logUiTelemetry(UiTelemetryEvents.RETRY_TAPPED, SCREEN, state) },
                        onPrimaryAction = { logUiTelemetry(UiTelemetryEvents.PRIMARY_ACTION_TAPPED, SCREEN, state) },
                        onDismiss = { logUiTelemetry(UiTelemetryEvents.DISMISSED, SCREEN, state) },
                    ) { Text("The screen's content shows here.") }
                }
            }
        }
    }
}

/** Draws [state]: a spinner, the empty message with its action, the error with retry, or [content]. */
@Composable
fun UiLoadStateView(
    state: UiLoadState,
    onRetry: () -> Unit,
    onPrimaryAction: () -> Unit,
    onDismiss: () -> Unit,
    content: @Composable () -> Unit,
) {
    // Loading and Content match by equality. Empty and Error match by type, so their fields can be
    // read through smart casts.
    when (state) {
        UiLoadState.Loading -> Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            CircularProgressIndicator()
            Text("Loading…")
        }
        is UiLoadState.Empty -> Column {
            Text(state.title, style = MaterialTheme.typography.titleMedium)
            Text(state.message, style = MaterialTheme.typography.bodyMedium)
            // The primary button appears only when actionLabel is not null and uses it as its
            // text, as with Find people in the sample Empty state.
            state.actionLabel?.let { Button(onClick = onPrimaryAction) { Text(it) } }
        }
        is UiLoadState.Error -> Column {
            Text(state.message, color = MaterialTheme.colorScheme.error)
            Row {
                // Retry is left out when canRetry is false. Dismiss shows for every error.
                if (state.canRetry) Button(onClick = onRetry) { Text("Retry") }
                TextButton(onClick = onDismiss) { Text("Dismiss") }
            }
        }
        // Only Content draws the caller's content; every other state replaces it completely.
        UiLoadState.Content -> content()
    }
}
