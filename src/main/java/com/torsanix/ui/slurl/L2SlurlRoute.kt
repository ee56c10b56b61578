/*
 * Opens a location link: shows its region and position and teleports there, or, when the session
 * is not signed in, goes to the login first. A link that names no place says so.
 */
package com.torsanix.ui.slurl

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.torsanix.LinkpointApp
import com.torsanix.network.events.ConnectionState
import com.torsanix.teleport.Slurl
import com.torsanix.ui.linkpoint2.screens.TravelTopBar
import com.torsanix.ui.linkpoint2.screens.teleportOutcome
import kotlinx.coroutines.launch

/**
 * The raw slurl string is parsed again on every recomposition.
 */
@Composable
fun L2SlurlRoute(slurl: String, onBack: () -> Unit, onNavigateToLogin: () -> Unit, modifier: Modifier = Modifier) {
    // The app instance may be null. In that case the screen shows the same "names no place" text
    // as an unparsable link.
    val app = LinkpointApp.instanceOrNull
    val link = Slurl.parse(slurl)
    Scaffold(modifier = modifier, topBar = { TravelTopBar("Location link", onBack) }) { padding ->
        Column(Modifier.padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            if (app == null || link == null) {
                Text("This link names no place: $slurl")
                // return@Column ends only this Column's content. The state collections and buttons
                // below are skipped, so nothing here is collected when there is no app or no link.
                return@Column
            }
            Text(link.regionName, style = MaterialTheme.typography.headlineSmall)
            // The coordinates are cut toward zero by toInt, so 128.9 shows as 128.
            Text("Position ${link.x.toInt()}, ${link.y.toInt()}, ${link.z.toInt()}")
            // All three flows are collected as Compose state, so the button label, the button
            // action and the outcome line follow every change.
            val state by app.sessionManager.connectionState.collectAsState()
            val status by app.teleportManager.status.collectAsState()
            val last by app.teleportManager.lastResult.collectAsState()
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // Any state other than CONNECTED, connecting included, sends the user to login.
                // When connected, the teleport is launched in applicationScope, not a screen
                // scope, so it is not tied to this screen. It is given link.toString(), the link
                // as Slurl writes it, not the raw slurl string.
                Button(onClick = {
                    if (state != ConnectionState.CONNECTED) onNavigateToLogin()
                    else app.applicationScope.launch { app.teleportManager.teleportToSLURL(link.toString()) }
                }) { Text(if (state == ConnectionState.CONNECTED) "Teleport" else "Sign in to teleport") }
                OutlinedButton(onClick = onBack) { Text("Cancel") }
            }
            // teleportOutcome builds this line from the current status and the last result
            // together.
            Text(teleportOutcome(status, last))
        }
    }
}
