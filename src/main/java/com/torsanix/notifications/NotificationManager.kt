/*
 * Collects what reaches the agent into one list, newest first: IMs and offers from the simulator's
 * ImprovedInstantMessage (by its dialog), region messages (AlertMessage) and payments from the
 * economy manager. Each change goes out on [events]; dismiss() takes one off the list, accept()
 * answers a teleport offer through the teleport manager and takes it off once it succeeded.
 */
package com.torsanix.notifications

import com.torsanix.LinkpointApp
import com.torsanix.economy.TransactionEvent
import com.torsanix.protocol.messages.AlertMessageData
import com.torsanix.protocol.messages.ImprovedInstantMessageData
import com.torsanix.teleport.TeleportLure
import com.torsanix.teleport.TeleportResult
import java.util.UUID
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * Holds every notification in one map and pushes each change out as an event. The two collectors
 * started in init feed the map; callers read it, accept entries or dismiss them. Map writes are
 * guarded by a lock on the map; events are emitted outside that lock.
 */
class NotificationManager(private val app: LinkpointApp) {
    /**
     * Insertion order is what getAllNotifications reverses to give newest first. Putting an
     * existing key again replaces its value but keeps its old place in the order. Every access
     * locks this map, because the collectors and the callers may run on different threads.
     */
    private val notifications = LinkedHashMap<UUID, Notification>()
    /**
     * There is no replay, so a subscriber sees only events emitted after it subscribes. With more
     * than 64 events waiting on a slow subscriber, tryEmit returns false and the event is lost,
     * while the map still holds the entry.
     */
    private val _events = MutableSharedFlow<NotificationEvent>(extraBufferCapacity = 64)
    val events: SharedFlow<NotificationEvent> = _events.asSharedFlow()

    init {
        app.applicationScope.launch {
            // Message types other than these two are ignored, because the when has no else branch.
            app.simulatorMessages.collect { message ->
                when (message) {
                    is ImprovedInstantMessageData -> fromInstantMessage(message)?.let(::add)
                    is AlertMessageData -> if (message.message.isNotBlank()) {
                        // Blank alert text is skipped, so an empty AlertMessage adds nothing.
                        add(
                            Notification(
                                UUID.randomUUID(), Notification.Type.REGION_MESSAGE, "Region", message.message, now(),
                            ),
                        )
                    }
                }
            }
        }
        app.applicationScope.launch {
            // BalanceChanged adds nothing. A PaymentReceived with sourceName "Shop" and amount 50
            // gives the title "Shop paid you L$50", and its description becomes the body.
            app.economyManager.transactionEvents.collect { event ->
                when (event) {
                    is TransactionEvent.PaymentReceived ->
                        add(payment("${event.sourceName} paid you L$${event.amount}", event.description))
                    is TransactionEvent.PaymentSent -> add(payment("You paid L$${event.amount}", event.description))
                    is TransactionEvent.BalanceChanged -> Unit
                }
            }
        }
    }

    /** Newest first. */
    fun getAllNotifications(): List<Notification> = synchronized(notifications) { notifications.values.reversed() }

    /**
     * Leaves the list unchanged, whatever the result.
     */
    suspend fun acceptLure(lure: TeleportLure): TeleportResult = app.teleportManager.acceptTeleportLure(lure)

    /** Accepts the offer [id] stands for; null when it is not one that can be accepted. */
    suspend fun accept(id: UUID): TeleportResult? {
        // Only entries that carry a lure can be accepted, and fromInstantMessage sets one for
        // teleport offers alone. The lock covers only the lookup and is released before the
        // suspending call.
        val lure = synchronized(notifications) { notifications[id] }?.lure ?: return null
        // On anything but Success, the notification stays on the list.
        return acceptLure(lure).also { if (it is TeleportResult.Success) dismiss(id) }
    }

    fun dismiss(id: UUID) {
        // Removed is emitted only when an entry was actually taken out, so a second dismiss of the
        // same id, or an unknown id, emits nothing.
        if (synchronized(notifications) { notifications.remove(id) } != null) {
            _events.tryEmit(NotificationEvent.Removed(id))
        }
    }

    private fun add(n: Notification) {
        synchronized(notifications) { notifications[n.id] = n }
        _events.tryEmit(NotificationEvent.Added(n))
    }

    private fun payment(title: String, description: String) =
        Notification(UUID.randomUUID(), Notification.Type.PAYMENT, title, description, now())

    private fun fromInstantMessage(im: ImprovedInstantMessageData): Notification? {
        // Dialogs outside these seven give null, and the IM is dropped. For example, dialog 17 is
        // shown as an IM, and dialog 1 as OTHER.
        val type = when (im.dialog) {
            DIALOG_MESSAGE, DIALOG_SESSION_SEND -> Notification.Type.IM
            DIALOG_LURE -> Notification.Type.TELEPORT_OFFER
            DIALOG_GROUP_NOTICE -> Notification.Type.GROUP_NOTICE
            DIALOG_FRIENDSHIP_OFFERED -> Notification.Type.FRIENDSHIP_OFFER
            DIALOG_FRIENDSHIP_ACCEPTED, DIALOG_MESSAGE_BOX -> Notification.Type.OTHER
            else -> return null
        }
        // "Meeting|Tonight" gives the title "Meeting" and the body "Tonight". Without a '|', the
        // whole message becomes the title and the body is empty.
        val (title, body) = when (type) {
            // A notice's message is "subject|text".
            Notification.Type.GROUP_NOTICE -> im.message.substringBefore('|') to im.message.substringAfter('|', "")
            Notification.Type.FRIENDSHIP_OFFER -> "${im.fromAgentName} offers friendship" to im.message
            Notification.Type.TELEPORT_OFFER -> "${im.fromAgentName} offers a teleport" to im.message
            else -> im.fromAgentName to im.message
        }
        // The match is a case-insensitive substring test, so a first name inside a longer word
        // also counts. An empty first name turns mention detection off.
        val firstName = app.sessionManager.avatarName.substringBefore(' ')
        val mentioned = type == Notification.Type.IM && firstName.isNotEmpty() &&
            im.message.contains(firstName, ignoreCase = true)
        // A lure's binary bucket names the region it leads to.
        val lure = if (type != Notification.Type.TELEPORT_OFFER) null else TeleportLure(
            im.id, im.fromAgentId, im.fromAgentName, String(im.binaryBucket, Charsets.UTF_8).trimEnd('\u0000'),
            im.message, im.timestamp,
        )
        // The notification gets a fresh random id and the local clock time. The IM's own id goes
        // into transactionId and the lure; the IM's timestamp is kept only in the lure.
        return Notification(UUID.randomUUID(), type, title, body, now(), im.fromAgentId, im.id, mentioned, lure)
    }

    private fun now() = System.currentTimeMillis()

    /**
     * These are the dialog values that fromInstantMessage compares with im.dialog.
     */
    companion object {
        const val DIALOG_MESSAGE = 0
        const val DIALOG_MESSAGE_BOX = 1
        const val DIALOG_SESSION_SEND = 17
        const val DIALOG_LURE = 22
        const val DIALOG_GROUP_NOTICE = 32
        const val DIALOG_FRIENDSHIP_OFFERED = 38
        const val DIALOG_FRIENDSHIP_ACCEPTED = 39
    }
}
