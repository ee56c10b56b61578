/*
 * A change in the notification list: one arrived, or one was answered or dismissed.
 */
package com.torsanix.notifications

import java.util.UUID

sealed class NotificationEvent {
    data class Added(val notification: Notification) : NotificationEvent()
    data class Removed(val id: UUID) : NotificationEvent()
}
