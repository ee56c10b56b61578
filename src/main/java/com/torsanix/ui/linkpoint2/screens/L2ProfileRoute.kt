/*
 * An avatar's profile (or the user's own, isMe): name, born date and about text from the profile
 * manager, asked of the simulator when the route opens. Message and Teleport go to the callbacks;
 * Befriend offers friendship, Mute puts the avatar on the mute list; the own profile has an edit
 * button (onMe) instead. Pay opens the wallet's Send L$ dialog with the avatar's key filled in, and
 * its Confirm payment modal pays through the economy manager.
 */
package com.torsanix.ui.linkpoint2.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.torsanix.LinkpointApp
import com.torsanix.requestOwnProfile
import com.torsanix.ui.linkpoint2.routes.PayResidentDialogs
import com.torsanix.ui.linkpoint2.routes.offerProfileFriendship
import com.torsanix.ui.profile.ComposableSingletons as ProfilePieces
import com.torsanix.users.MuteListEntry
import com.torsanix.users.MuteType
import java.util.UUID
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun L2ProfileRoute(
    userId: String,
    isMe: Boolean,
    onBack: () -> Unit,
    onChat: () -> Unit,
    onTeleport: () -> Unit,
    onMe: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val app = LinkpointApp.instanceOrNull ?: return
    // When isMe is set, userId is ignored and the session's own agent key is used. Otherwise a
    // userId that is not a valid UUID gives null, which skips the profile request and leaves the
    // spinner showing.
    val id = if (isMe) app.sessionManager.agentId else runCatching { UUID.fromString(userId) }.getOrNull()
    // collectAsState makes the screen recompose whenever the manager publishes a new profile map
    // or mute list. That is how the page fills in once the simulator's reply is stored.
    val profiles by app.profileManager.profiles.collectAsState()
    val mutes by app.profileManager.muteList.collectAsState()
    // Both flags are keyed on id, so moving to another avatar resets them: Befriend is enabled
    // again and any open pay dialog closes.
    var offered by remember(id) { mutableStateOf(false) }
    var paying by remember(id) { mutableStateOf(false) }
    // Runs once per id rather than on every recomposition. isMe is read inside but is not a key,
    // so changing it alone with the same id sends no new request.
    LaunchedEffect(id) {
        if (id == null) return@LaunchedEffect
        if (isMe) app.requestOwnProfile(id) else app.profileManager.requestProfile(id)
    }
    // Stays null until the manager's map holds an entry for this key.
    val profile = id?.let { profiles[it] }
    Scaffold(
        modifier,
        topBar = {
            TopAppBar(
                title = { Text(profile?.name?.ifEmpty { null } ?: "Profile") },
                navigationIcon = { IconButton(onClick = onBack, content = ProfilePieces.backIcon) },
                actions = { if (isMe) IconButton(onClick = onMe, content = ProfilePieces.editProfileIcon) },
            )
        },
    ) { padding ->
        Column(
            Modifier.padding(padding).padding(16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The rest of the column is skipped until both the key and its profile exist, so
            // nothing below ever sees a null profile.
            if (id == null || profile == null) {
                CircularProgressIndicator()
                return@Column
            }
            Text(profile.name, style = MaterialTheme.typography.headlineSmall)
            // The born line is left out entirely when the profile has no born date.
            if (profile.bornOn.isNotEmpty()) Text("Born ${profile.bornOn}", style = MaterialTheme.typography.bodySmall)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Button(onClick = onChat, content = ProfilePieces.messageButtonContent)
                Button(onClick = onTeleport, content = ProfilePieces.teleportButtonContent)
            }
            if (!isMe) {
                // Befriend is disabled when this key is already in the friends list, or when an
                // offer was already sent from this screen for it.
                val isFriend = app.friendsManager.getAllFriends().any { it.id == id }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedButton(onClick = { paying = true }, content = ProfilePieces.payButtonContent)
                    // offered is set before the coroutine starts, so the button greys out on the
                    // first tap and cannot send twice. It stays set for this id whatever the
                    // offer's outcome. The offer runs in applicationScope, so leaving the screen
                    // does not cancel it.
                    OutlinedButton(
                        onClick = {
                            offered = true
                            app.applicationScope.launch { offerProfileFriendship(app, id) }
                        },
                        enabled = !offered && !isFriend,
                        content = ProfilePieces.befriendButtonContent,
                    )
                    // Mute stays enabled only while no mute-list entry has this key. It greys out
                    // once the manager's muteList contains the key.
                    OutlinedButton(
                        onClick = {
                            app.applicationScope.launch {
                                // The entry takes the profile name as it is at the moment of the
                                // tap.
                                app.profileManager.mute(MuteListEntry(id, profile.name, MuteType.AGENT))
                            }
                        },
                        enabled = mutes.none { it.id == id },
                        content = ProfilePieces.muteButtonContent,
                    )
                }
                // Pay opens this through paying, and onClose clears it. The trailing lambda gets
                // the recipient, amount and message from the dialog and sends the money in
                // applicationScope, so leaving the screen does not cancel the payment.
                if (paying) PayResidentDialogs(key = id.toString(), onClose = { paying = false }) { to, amount, text ->
                    app.applicationScope.launch { app.economyManager.sendMoney(to, amount, text) }
                }
            }
            // An empty about text falls back to a fixed line.
            Text(profile.about.ifEmpty { "No description." })
        }
    }
}
