/*
 * The teleport history: each finished teleport, newest first, with its position and time; tapping
 * one teleports there again by its SLURL (teleportHistoryTeleport), and the outcome shows below.
 */
package com.torsanix.ui.linkpoint2.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ListItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.torsanix.LinkpointApp
import com.torsanix.teleport.TeleportResult
import com.torsanix.ui.linkpoint2.routes.teleportHistoryTeleport
import java.text.DateFormat
import java.util.Date
import kotlinx.coroutines.launch

@Composable
fun L2TeleportHistoryRoute(onBack: () -> Unit, modifier: Modifier = Modifier) {
    val app = LinkpointApp.instanceOrNull
    Scaffold(modifier = modifier, topBar = { TravelTopBar("Teleport history", onBack) }) { padding ->
        Column(Modifier.padding(padding)) {
            // Nothing is drawn below the top bar until the app exists and its teleport manager is
            // initialised. The manager's flows are read only after this check passes.
            if (app == null || !app.isTeleportManagerInitialized()) return@Column
            val history by app.teleportManager.history.collectAsState()
            val status by app.teleportManager.status.collectAsState()
            val last by app.teleportManager.lastResult.collectAsState()
            // The empty-history line and the outcome line can both show at once.
            if (history.isEmpty()) Text("No teleport history yet", Modifier.padding(16.dp))
            Text(teleportOutcome(status, last), Modifier.padding(horizontal = 16.dp))
            LazyColumn {
                // Coordinates are cut toward zero to whole metres, so 128.9 prints as 128. The
                // timestamp is passed to Date directly as milliseconds.
                items(history) { entry ->
                    ListItem(
                        headlineContent = { Text(entry.regionName) },
                        supportingContent = {
                            Text(
                                "${entry.x.toInt()}, ${entry.y.toInt()}, ${entry.z.toInt()} · " +
                                    DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)
                                        .format(Date(entry.timestamp)),
                            )
                        },
                        modifier = Modifier.clickable {
                            // The teleport is launched in applicationScope, so it carries on after
                            // leaving the screen. Any change it makes to status or lastResult
                            // shows in the outcome line above.
                            app.applicationScope.launch { teleportHistoryTeleport(app, entry) }
                        },
                    )
                }
            }
        }
    }
}

/** The line the travel screens show about a teleport: its progress, else how the latest one ended. */
internal fun teleportOutcome(status: String?, last: TeleportResult?): String = when {
    // A teleport in progress wins over any earlier result: a non-null status with a Success last
    // still reads Teleporting. A null status with no last result, or with a result of another
    // type, gives an empty line.
    status != null -> "Teleporting: $status"
    last is TeleportResult.Success -> "Arrived in ${last.regionName}"
    last is TeleportResult.Failure -> "Teleport failed: ${last.message}"
    else -> ""
}
