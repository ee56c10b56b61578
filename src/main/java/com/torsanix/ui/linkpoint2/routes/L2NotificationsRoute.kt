/*
 * The notifications feed: what the notification manager collected (newest first), refreshed on
 * each of its events through NotificationsCollector, with Accept / Decline on the items that can
 * be answered (a teleport offer: the three-action modal accepts, declines or leaves it for later)
 * and Dismiss on the others; above it the grid's open status incidents.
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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.torsanix.LinkpointApp
import com.torsanix.feeds.LiveDataFeedClient
import com.torsanix.notifications.Notification
import com.torsanix.teleport.TeleportResult
import com.torsanix.ui.linkpoint2.screens.L2ThreeActionModal
import com.torsanix.ui.linkpoint2.screens.NotificationItem
import com.torsanix.ui.linkpoint2.screens.NotificationKind
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

/**
 * Keeps its state in three remembered holders: `items` is the list the screen draws, `answering`
 * is the offer whose modal is open (null means no modal), and `status` is the message of the last
 * failed accept (null hides it). Changes to any of them recompose the route.
 */
@Composable
fun L2NotificationsRoute(onBack: () -> Unit, modifier: Modifier = Modifier) {
    val app = LinkpointApp.instance
    val items = remember { mutableStateListOf<NotificationItem>() }
    // `incidents` may hold null. In that case the screen gets an empty list through `orEmpty()`
    // and hides its grid-status section.
    val incidents by app.liveDataFeedClient.incidents.collectAsState()
    var answering by remember { mutableStateOf<NotificationItem?>(null) }
    var status by remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    // Keyed on Unit, this runs once when the route enters composition. It is cancelled, along with
    // the collecting child it launches, when the route leaves. The collector starts UNDISPATCHED,
    // so it runs into `collect` before the stored notifications are read and copied in below.
    LaunchedEffect(Unit) {
        val collector = NotificationsCollector(items, app)
        launch(start = CoroutineStart.UNDISPATCHED) { app.notificationManager.events.collect(collector) }
        // Each stored notification is mapped through `toUi()` and appended once, after collection
        // has begun. `fetchStatusIncidents` comes last in the same coroutine.
        items.addAll(app.notificationManager.getAllNotifications().map { it.toUi() })
        fetchStatusIncidents(app)
    }
    // Accept does not accept anything here; it only opens the modal by setting `answering`.
    // Decline and Dismiss go straight to the manager. `UUID.fromString(item.id)` reverses the
    // `id.toString()` that `toUi` wrote.
    NotificationsScreen(
        items = items,
        incidents = incidents.orEmpty(),
        onBack = onBack,
        status = status,
        onAccept = { answering = it },
        onDismiss = { item -> app.notificationManager.dismiss(UUID.fromString(item.id)) },
        modifier = modifier,
    )
    // Each of the three actions clears `answering` first, so the modal closes. Confirm runs
    // `accept` in the route's scope and stores a Failure's message. Any other result stores null,
    // which clears an earlier error. Decline dismisses the notification. The "Later" action only
    // closes the modal, so the offer stays in the list to answer again.
    answering?.let { item ->
        val id = UUID.fromString(item.id)
        L2ThreeActionModal(
            title = item.title,
            subtitle = item.timestamp,
            body = item.body,
            footer = "Later",
            onConfirm = {
                answering = null
                scope.launch { status = (app.notificationManager.accept(id) as? TeleportResult.Failure)?.message }
            },
            onDismiss = {
                answering = null
                app.notificationManager.dismiss(id)
            },
            onExtra = { answering = null },
        )
    }
}

/**
 * The `when` is an expression with no else, so it must cover every `Notification.Type`. Adding a
 * type needs a branch here. TELEPORT_OFFER and OTHER share Generic, so only `acceptable` tells an
 * offer apart. The timestamp is read as epoch milliseconds. For example, 3 March at 14:05 in an
 * English locale shows as "Mar 3, 14:05".
 */
internal fun Notification.toUi(): NotificationItem = NotificationItem(
    id = id.toString(),
    kind = when (type) {
        Notification.Type.IM -> NotificationKind.Im
        Notification.Type.FRIENDSHIP_OFFER -> NotificationKind.FriendRequest
        Notification.Type.PAYMENT -> NotificationKind.Money
        Notification.Type.GROUP_NOTICE -> NotificationKind.GroupPing
        Notification.Type.REGION_MESSAGE -> NotificationKind.Region
        Notification.Type.TELEPORT_OFFER, Notification.Type.OTHER -> NotificationKind.Generic
    },
    title = title,
    body = body,
    timestamp = SimpleDateFormat("MMM d, HH:mm", Locale.getDefault()).format(Date(timestamp)),
    acceptable = type == Notification.Type.TELEPORT_OFFER,
    mentioned = mentionsMe,
)

/**
 * Holds no state of its own. Everything it shows, and every action, comes from the caller, so it
 * can be drawn with fixed data.
 */
@Composable
fun NotificationsScreen(
    items: List<NotificationItem>,
    incidents: List<LiveDataFeedClient.StatusIncident>,
    status: String?,
    onBack: () -> Unit,
    onAccept: (NotificationItem) -> Unit,
    onDismiss: (NotificationItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
            Text("Notifications", style = MaterialTheme.typography.titleLarge)
        }
        // The grid-status heading and its lines appear only when at least one incident exists.
        // Each incident is drawn as title, dash, status, in the error colour.
        if (incidents.isNotEmpty()) {
            Text("Grid status", style = MaterialTheme.typography.titleMedium)
            incidents.forEach { Text("${it.title} — ${it.status}", color = MaterialTheme.colorScheme.error) }
        }
        // The status line sits above the list. "No notifications" is drawn beside an empty
        // LazyColumn rather than in place of it.
        if (status != null) Text(status, color = MaterialTheme.colorScheme.error)
        if (items.isEmpty()) Text("No notifications", style = MaterialTheme.typography.bodyMedium)
        LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Rows are keyed by notification id, so a row keeps its identity when newer items are
            // inserted above it. LazyColumn requires these keys to be unique within the list.
            items(items, key = { it.id }) { item ->
                Card(Modifier.fillMaxWidth()) {
                    Column(Modifier.padding(12.dp)) {
                        // Prints the kind's name exactly as written in code, for example
                        // "FriendRequest", with no spacing or translation.
                        Text(item.kind.name, style = MaterialTheme.typography.labelSmall)
                        // A notification that mentions the user gets a bold title; all others get
                        // medium weight.
                        Text(item.title, fontWeight = if (item.mentioned) FontWeight.Bold else FontWeight.Medium)
                        if (item.body.isNotEmpty()) Text(item.body, style = MaterialTheme.typography.bodyMedium)
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                item.timestamp,
                                style = MaterialTheme.typography.bodySmall,
                                modifier = Modifier.weight(1f),
                            )
                            // Only teleport offers get Accept and Decline. Decline and Dismiss
                            // both call the same `onDismiss`, so in the route they do the same
                            // thing.
                            if (item.acceptable) {
                                TextButton(onClick = { onAccept(item) }) { Text("Accept") }
                                TextButton(onClick = { onDismiss(item) }) { Text("Decline") }
                            } else {
                                TextButton(onClick = { onDismiss(item) }) { Text("Dismiss") }
                            }
                        }
                    }
                }
            }
        }
    }
}
