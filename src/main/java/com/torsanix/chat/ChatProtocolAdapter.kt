/*
 * Tracks chat sessions per group and routes outgoing group messages through them. When a group is
 * idle, a send starts a session negotiation and queues the message. A successful
 * onSessionStartReply makes the session active and flushes the queue through the send handler. A
 * failed reply throws the queue away. Records are kept in a concurrent map, and each record is
 * changed only while synchronized on itself.
 */
package com.torsanix.chat

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * A null handler counts as success: with no start handler, negotiation always proceeds, and with
 * no send handler, an active send reports SENT.
 */
class ChatProtocolAdapter(
    private val sendSessionStartHandler: ((UUID) -> Boolean)? = null,
    private val sendGroupMessageHandler:
        ((UUID, UUID, String) -> Boolean)? = null,
) {

    private val registry =
        ConcurrentHashMap<UUID, GroupSessionRecord>()

    fun getSessionState(groupId: UUID): GroupSessionState =
        registry[groupId]?.state ?: GroupSessionState.IDLE

    fun getSessionUuid(groupId: UUID): UUID? =
        registry[groupId]?.takeIf { it.state == GroupSessionState.ACTIVE }?.sessionUuid

    fun getPendingMessages(groupId: UUID): List<String> =
        registry[groupId]?.let { record ->
            synchronized(record) { record.pendingMessages.toList() }
        } ?: emptyList()

    fun getSessionRecord(groupId: UUID): GroupSessionRecord? =
        registry[groupId]?.let { record ->
            synchronized(record) {
                /**
                 * The copy gets its own list, so later queueing or flushing does not change the
                 * returned snapshot.
                 */
                record.copy(pendingMessages = record.pendingMessages.toMutableList())
            }
        }

    fun sendGroupMessage(groupId: UUID, message: String): GroupMessageResult {
        val record =
            registry.computeIfAbsent(groupId) { GroupSessionRecord(it) }

        synchronized(record) {
            return when (record.state) {

                GroupSessionState.ACTIVE -> {
                    // Uses the groupId as the session UUID when none is stored.
                    val sessionUuid = record.sessionUuid ?: groupId
                    val sent = sendGroupMessageHandler?.invoke(groupId, sessionUuid, message) ?: true
                    if (sent) GroupMessageResult.SENT else GroupMessageResult.FAILED
                }

                GroupSessionState.NEGOTIATING -> {
                    record.pendingMessages.add(message)
                    GroupMessageResult.QUEUED
                }

                GroupSessionState.IDLE -> {
                    // Example: the first message to an IDLE group moves it to NEGOTIATING. Any
                    // further messages before the reply only queue, so one negotiation sends one
                    // start request.
                    record.state = GroupSessionState.NEGOTIATING
                    record.pendingMessages.add(message)
                    val sessionStarted =
                        sendSessionStartHandler?.invoke(groupId) ?: true
                    // A refused start puts the state back to IDLE and takes the message out of the
                    // queue, so the caller gets FAILED.
                    if (!sessionStarted) {
                        record.state = GroupSessionState.IDLE
                        record.pendingMessages.remove(message)
                        GroupMessageResult.FAILED
                    } else {
                        GroupMessageResult.QUEUED
                    }
                }
            }
        }
    }

    fun onSessionStartReply(
        groupId: UUID,
        negotiatedSessionUuid: UUID,
        success: Boolean,
    ) {
        val record =
            registry[groupId] ?: GroupSessionRecord(groupId).also { registry[groupId] = it }

        var messagesToSend: List<String> = emptyList()

        synchronized(record) {
            // Messages that callers were told were QUEUED are dropped here without being sent.
            if (!success) {
                record.state = GroupSessionState.IDLE
                record.sessionUuid = null
                record.pendingMessages.clear()
                return
            }

            record.sessionUuid = negotiatedSessionUuid
            record.state = GroupSessionState.ACTIVE

            // The pending list is copied and cleared under the lock. Sends that arrive after the
            // ACTIVE state is set go out directly and are not queued.
            messagesToSend = ArrayList(record.pendingMessages)
            record.pendingMessages.clear()

            // Queued messages are flushed under the lock too, so a send from another thread waits
            // for them and the group gets its lines in order.
            for (msg in messagesToSend) {
                // The result of each flushed send is ignored.
                sendGroupMessageHandler?.invoke(groupId, negotiatedSessionUuid, msg)
            }
        }
    }

    /**
     * Goes straight to ACTIVE without negotiation and leaves any queued messages in place.
     */
    fun registerActiveSession(groupId: UUID, sessionUuid: UUID) {
        val record =
            registry.computeIfAbsent(groupId) { GroupSessionRecord(it) }

        synchronized(record) {
            record.sessionUuid = sessionUuid
            record.state = GroupSessionState.ACTIVE
        }
    }

    fun onDisconnected() {
        // Each record is reset under its own lock, so anyone still holding a reference sees IDLE
        // and an empty queue.
        for (record in registry.values) {
            synchronized(record) {
                record.state = GroupSessionState.IDLE
                record.sessionUuid = null
                record.pendingMessages.clear()
            }
        }
        registry.clear()
    }
}
