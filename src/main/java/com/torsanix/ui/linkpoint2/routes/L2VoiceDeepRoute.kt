/*
 * The voice route and its screen: joins nearby voice, lists the participants (asked again every
 * POLL_MS while shown), mutes one for this agent and leaves the channel when it closes. The file
 * is not named VoiceDeepScreen.kt: ComposableSingletons$VoiceDeepScreenKt is taken (its back icon
 * is used here).
 */
package com.torsanix.ui.linkpoint2.routes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.torsanix.LinkpointApp
import com.torsanix.ui.linkpoint2.screens.`ComposableSingletons$VoiceDeepScreenKt`
import com.torsanix.voice.VoiceManager
import java.util.UUID
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** How often the shown list asks the voice server who is in the channel. */
private const val POLL_MS = 2_000L

/**
 * `participants` and `lastError` are state flows from the voice manager. The screen redraws
 * whenever the manager publishes a new participant list or error.
 */
@Composable
fun L2VoiceDeepRoute(onBack: () -> Unit, modifier: Modifier = Modifier) {
    val app = LinkpointApp.instance
    val participants by app.voiceManager.participants.collectAsState()
    val error by app.voiceManager.lastError.collectAsState()
    val scope = rememberCoroutineScope()
    // If `join()` returns false, the effect ends and no polling starts. Otherwise the loop
    // refreshes every POLL_MS, so the first refresh comes 2 s after joining. It stops only when
    // the effect is cancelled as the route leaves, and `delay` is where that cancellation takes
    // effect.
    LaunchedEffect(Unit) {
        if (!app.voiceManager.join()) return@LaunchedEffect
        while (true) {
            delay(POLL_MS)
            app.voiceManager.refreshParticipants()
        }
    }
    // On dispose the route's own coroutine scope is being cancelled, so `leave()` is launched in
    // `applicationScope`, which outlives the route. `leave()` runs even when `join()` failed.
    DisposableEffect(Unit) { onDispose { app.applicationScope.launch { app.voiceManager.leave() } } }
    // `me` may be null. Then no row is marked "(you)", and every participant gets a Mute button or
    // Muted label.
    VoiceDeepScreen(
        participants = participants,
        me = app.sessionManager.agentId,
        error = error,
        onBack = onBack,
        onMute = { id -> scope.launch { voiceDeepMute(app, id) } },
        modifier = modifier,
    )
}

/**
 * Holds no state. The participant list, the user's id and the error come from the caller, and a
 * mute is reported through `onMute`.
 */
@Composable
fun VoiceDeepScreen(
    participants: List<VoiceManager.VoiceParticipant>,
    me: UUID?,
    error: String?,
    onBack: () -> Unit,
    onMute: (UUID) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack, content = `ComposableSingletons$VoiceDeepScreenKt`.`lambda$1112365915`)
            Text("Voice", style = MaterialTheme.typography.titleLarge)
        }
        if (error != null) Text(error, color = MaterialTheme.colorScheme.error)
        // The empty message appears only when there is no error, so an error takes its place.
        if (participants.isEmpty() && error == null) Text("No one is speaking nearby")
        LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            items(participants, key = { it.id }) { p ->
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Text(if (p.id == me) "${p.name} (you)" else p.name, Modifier.weight(1f))
                    // The user's own row gets no control. A muted participant shows a Muted label
                    // with no way to unmute here. Everyone else gets a Mute button that passes
                    // their id.
                    when {
                        p.id == me -> Unit
                        p.muted -> Text("Muted", color = MaterialTheme.colorScheme.error)
                        else -> OutlinedButton(onClick = { onMute(p.id) }) { Text("Mute ${p.name}") }
                    }
                }
            }
        }
    }
}
