/*
 * Keeps a Compose snapshot list of notification items matched to the notification manager each
 * time a notification event flow emits.
 */
package com.torsanix.ui.linkpoint2.routes

import androidx.compose.runtime.snapshots.SnapshotStateList

import com.torsanix.LinkpointApp
import com.torsanix.notifications.NotificationEvent
import com.torsanix.ui.linkpoint2.screens.NotificationItem

import kotlinx.coroutines.flow.FlowCollector

// Rebuilds the session list from all stored notifications on every event.
internal class NotificationsCollector(
    private val sessionItems: SnapshotStateList<NotificationItem>,
    private val app: LinkpointApp,
) : FlowCollector<NotificationEvent> {
    /**
     * The event's contents are never read. Clearing first keeps repeated events from duplicating
     * items.
     */
    override suspend fun emit(value: NotificationEvent) {
        sessionItems.clear()
        app.notificationManager.getAllNotifications().forEach { sessionItems.add(it.toUi()) }
    }
}
