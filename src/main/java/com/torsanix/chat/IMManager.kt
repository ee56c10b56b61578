/*
 * Local chat and instant messages. Reads ChatFromSimulator and ImprovedInstantMessage from the
 * simulator's messages, the ChatterBox events from the event queue and the push service's wake
 * events; keeps the local chat lines, the IM sessions with their lines and unread counts; sends
 * local chat (ChatFromViewer) and IMs (ImprovedInstantMessage). Group sessions are negotiated over
 * the ChatSessionRequest capability through the ChatProtocolAdapter it owns, which queues lines
 * until the session is active. A teleport offer received in chat is accepted through the teleport
 * manager.
 */
package com.torsanix.chat

import android.util.Log
import calvozo.llsd.kotlin.asInt
import calvozo.llsd.kotlin.asString
import com.torsanix.LinkpointApp
import com.torsanix.linden.llmessage.IMType
import com.torsanix.protocol.llsd.LLSDMap
import com.torsanix.protocol.messages.ChatData
import com.torsanix.protocol.messages.ImprovedInstantMessageData
import com.torsanix.push.PushEvent
import com.torsanix.push.PushService
import java.util.UUID
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Its state lives in four StateFlows, each changed through update so that concurrent writers don't
 * lose each other's changes. Session changes are announced on sessionEvents.
 */
class IMManager(private val app: LinkpointApp) {

    /**
     * New sessions are put at the front as well.
     */
    private val _activeSessions = MutableStateFlow<List<IMSession>>(emptyList())
    /** The IM sessions, the one with the latest line first. */
    val activeSessions: StateFlow<List<IMSession>> = _activeSessions.asStateFlow()

    /**
     * A session missing from the map has no unread lines.
     */
    private val _unreadCounts = MutableStateFlow<Map<UUID, Int>>(emptyMap())
    val unreadCounts: StateFlow<Map<UUID, Int>> = _unreadCounts.asStateFlow()

    private val _messages = MutableStateFlow<Map<UUID, List<SLChatEvent>>>(emptyMap())
    /** Each session's lines, oldest first. */
    val messages: StateFlow<Map<UUID, List<SLChatEvent>>> = _messages.asStateFlow()

    private val _localChat = MutableStateFlow<List<SLChatEvent>>(emptyList())
    val localChat: StateFlow<List<SLChatEvent>> = _localChat.asStateFlow()

    /**
     * Written only with tryEmit, which never suspends. With no subscriber an event is dropped, and
     * once 64 events are waiting on a slow subscriber, further ones are lost.
     */
    private val _sessionEvents = MutableSharedFlow<IMSessionEvent>(extraBufferCapacity = 64)
    val sessionEvents: SharedFlow<IMSessionEvent> = _sessionEvents.asSharedFlow()

    /**
     * The adapter calls back into this manager: requestGroupSession to start a group's session,
     * and sendGroupSessionLine to send a line once the session allows it.
     */
    private val chatProtocol = ChatProtocolAdapter(::requestGroupSession, ::sendGroupSessionLine)

    /**
     * Both getters read their value on every use, so they follow the current connection and
     * session.
     */
    private val myId: UUID get() = app.udpConnection.agentId
    private val myName: String get() = app.sessionManager.avatarName

    /** Starts reading the simulator, the event queue and the push service. */
    fun start() {
        // The three sources are collected in separate coroutines on the application scope and run
        // independently.
        app.applicationScope.launch {
            app.simulatorMessages.collect { m ->
                when (m) {
                    is ChatData -> onChat(m)
                    is ImprovedInstantMessageData -> onInstantMessage(m)
                }
            }
        }
        app.applicationScope.launch {
            app.capabilityManager.events.collect { dispatchChatterBoxEvent(it.message, it.body) }
        }
        app.applicationScope.launch { PushService.events.collect(PushEventCollector(this@IMManager)) }
    }

    /**
     * Null for an unknown session or one with no lines.
     */
    fun getLastSessionMessage(sessionId: UUID): SLChatEvent? = _messages.value[sessionId]?.lastOrNull()

    /**
     * Removing the key resets the session to no unread lines.
     */
    fun markRead(sessionId: UUID) = _unreadCounts.update { it - sessionId }

    /** Says [message] in local chat (0 whisper, 1 say, 2 shout); a blank line is not sent. */
    fun sendLocalChat(message: String, chatType: Int = 1): Boolean {
        if (message.isBlank()) return false
        return try {
            // Sent on channel 0 with the body built by chatFromViewerBody.
            app.udpConnection.sendPacket(
                CHAT_FROM_VIEWER, chatFromViewerBody(myId, app.udpConnection.sessionId, message, chatType, 0), true,
            )
            true
        } catch (e: Exception) {
            logError(TAG, "ChatFromViewer failed", e)
            // A failed send adds a system notice to local chat and returns false. Local chat
            // otherwise holds only lines reported by ChatFromSimulator, so a line the user sends
            // is not added here.
            _localChat.update { it + failureNotice(UUID(0, 0)) }
            false
        }
    }

    /** Sends [message] on the session [sessionId]; a blank line or an unknown session sends nothing. */
    fun sendIM(sessionId: UUID, message: String) {
        if (message.isBlank()) return
        // Only sessions already in activeSessions can be written to. The line is passed to
        // sendIMMessage.
        val session = _activeSessions.value.firstOrNull { it.sessionId == sessionId } ?: return
        sendIMMessage(session, message, sessionId)
    }

    /** The session for chatting with the group [groupId]; it is negotiated on its first line. */
    fun openGroupSession(groupId: UUID, name: String): IMSession =
        openSession(groupId, SessionType.GROUP, name, emptyList())

    /** Accepts a teleport offer received in chat: the teleport manager teleports to it. */
    suspend fun acceptLure(lure: SLChatEvent.TeleportLure) = respondToLure(lure, app.teleportManager)

    internal fun sendP2PInstantMessage(session: IMSession, message: String): Boolean {
        // The first participant is the recipient. A session with no participants sends nothing and
        // returns false.
        val to = session.participants.firstOrNull() ?: return false
        // The line goes into the history before the packet is sent.
        addMessage(session.sessionId, ownLine(session.sessionId, message))
        app.udpConnection.sendPacket(
            IMPROVED_INSTANT_MESSAGE,
            instantMessageBody(
                myId, app.udpConnection.sessionId, to, IMType.NOTHING_SPECIAL, session.sessionId, myName, message,
            ),
            true,
        )
        return true
    }

    internal fun sendSessionChat(session: IMSession, message: String): Boolean {
        addMessage(session.sessionId, ownLine(session.sessionId, message))
        if (session.type == SessionType.GROUP) {
            // Group lines go through the adapter, which queues them until the group session is
            // active. Only a FAILED result counts as not sent.
            return chatProtocol.sendGroupMessage(session.sessionId, message) != GroupMessageResult.FAILED
        }
        // Every other session type sends straight to the session id.
        return sendGroupSessionLine(session.sessionId, session.sessionId, message)
    }

    /**
     * Appends the line to the session's history, moves the session to the front and, for lines
     * from others, adds one unread.
     */
    fun addMessage(sessionId: UUID, event: SLChatEvent) {
        _messages.update { it + (sessionId to it[sessionId].orEmpty() + event) }
        // sortedByDescending is stable: the session just written to moves to the front and the
        // others keep their order.
        _activeSessions.update { list -> list.sortedByDescending { it.sessionId == sessionId } }
        // System notices and the user's own lines are stored but leave the count alone. Any other
        // line adds one, so three incoming lines on a read session give it 3.
        if (event is SLChatEvent.System || event.fromAgentId == myId) return
        _unreadCounts.update { it + (sessionId to (it[sessionId] ?: 0) + 1) }
    }

    /**
     * A push-delivered IM opens or reuses the P2P session and stores the line marked offline. The
     * line counts as unread.
     */
    suspend fun handlePushWakeEvent(event: PushEvent) {
        openSession(event.sessionId, SessionType.P2P, event.fromName, listOf(event.fromAgentId))
        addMessage(
            event.sessionId,
            SLChatEvent.InstantMessage(
                UUID.randomUUID(), event.sessionId, event.fromAgentId, event.fromName, event.message,
                IMType.NOTHING_SPECIAL, event.timestamp, true,
            ),
        )
    }

    /**
     * session_id is required. temp_session_id falls back to it when absent, and success means the
     * integer 1.
     */
    internal fun handleSessionStart(body: LLSDMap) {
        val sessionId = body["session_id"].asUUID() ?: return
        val tempId = body["temp_session_id"].asUUID() ?: sessionId
        val success = body["success"].asInt() == 1
        if (success) {
            val name = ((body["session_info"] as? LLSDMap)?.get("session_name"))?.asString().orEmpty()
            // A session the adapter has been negotiating (its state for tempId isn't IDLE) is a
            // group. One it never asked for is taken as a conference.
            val type = if (chatProtocol.getSessionState(tempId) == GroupSessionState.IDLE) SessionType.CONFERENCE
            else SessionType.GROUP
            activate(openSession(sessionId, type, name, emptyList()))
        }
        // The adapter also hears of failures. On success the session is already stored and active
        // when the adapter learns of it.
        chatProtocol.onSessionStartReply(tempId, sessionId, success)
    }

    internal fun handleInvitation(body: LLSDMap) {
        val sessionId = body["session_id"].asUUID() ?: return
        val fromId = body["from_id"].asUUID() ?: UUID(0, 0)
        val fromName = body["from_name"].asString()
        val name = body["session_name"].asString().ifEmpty { fromName }
        // This is checked before openSession adds the session. Invited goes out only for a session
        // not seen before. openSession is told not to emit Joined, because activate emits it once
        // the invitation is accepted.
        val known = _activeSessions.value.any { it.sessionId == sessionId }
        val session = openSession(sessionId, SessionType.CONFERENCE, name, listOf(fromId), emit = false)
        if (!known) _sessionEvents.tryEmit(IMSessionEvent.Invited(session))
        body["message"].asString().takeIf { it.isNotEmpty() }?.let { text ->
            addMessage(
                sessionId,
                SLChatEvent.InstantMessage(
                    UUID.randomUUID(), sessionId, fromId, fromName, text,
                    IMType.SESSION_SEND, System.currentTimeMillis(), false,
                ),
            )
        }
        // Without the capability the invitation goes unanswered and the session stays inactive.
        // With it, the POST runs in its own coroutine, and a reply that is neither null nor an
        // exception activates the session.
        val url = app.capabilityManager.getCapability(CHAT_SESSION_REQUEST) ?: return
        app.applicationScope.launch {
            val accepted = runCatching {
                app.capabilityManager.postLLSD(url, mapOf("method" to "accept invitation", "session-id" to sessionId))
            }.getOrNull() != null
            if (accepted) activate(session)
        }
    }

    internal fun handleSessionEvent(body: LLSDMap) {
        val sessionId = body["session_id"].asUUID() ?: return
        val updates = body["agent_updates"] as? LLSDMap ?: return
        for ((key, update) in updates.values) {
            // Each key of agent_updates is an agent id in string form. A key that isn't a UUID is
            // skipped.
            val agentId = runCatching { UUID.fromString(key) }.getOrNull() ?: continue
            val transition = ((update as? LLSDMap)?.get("transition"))?.asString()
            // The session is looked up again for each agent, so it sees the participants written
            // by the previous entry. An unknown session ends the whole update.
            val session = _activeSessions.value.firstOrNull { it.sessionId == sessionId } ?: return
            // ENTER removes the id and then appends it, so an id is never listed twice: [A, B]
            // with ENTER B stays [A, B], ENTER C gives [A, B, C], and LEAVE A then gives [B, C].
            // Any other transition is skipped with no event.
            val (participants, event) = when (transition) {
                "ENTER" ->
                    (session.participants - agentId + agentId) to IMSessionEvent.ParticipantJoined(sessionId, agentId)
                "LEAVE" -> (session.participants - agentId) to IMSessionEvent.ParticipantLeft(sessionId, agentId)
                else -> continue
            }
            _activeSessions.update { list ->
                list.map { if (it.sessionId == sessionId) it.copy(participants = participants) else it }
            }
            _sessionEvents.tryEmit(event)
        }
    }

    private fun onChat(chat: ChatData) {
        // 4 and 5 are typing start and stop, which carry no line
        if (chat.chatType == 4 || chat.chatType == 5) return
        _localChat.update {
            it + SLChatEvent.LocalChat(
                UUID.randomUUID(), chat.sourceId, chat.fromName, chat.message, chat.chatType, chat.sourceType,
                System.currentTimeMillis(),
            )
        }
    }

    private fun onInstantMessage(m: ImprovedInstantMessageData) {
        val type = IMType.fromValue(m.dialog) ?: return
        // Timestamps arrive in seconds, so 12 becomes 12000 ms. A value of zero or less falls back
        // to the local clock.
        val time = if (m.timestamp > 0) m.timestamp * 1000 else System.currentTimeMillis()
        val offline = m.offline != 0
        // Only these three dialog types add a line. Any other known type is ignored.
        when (type) {
            IMType.NOTHING_SPECIAL -> {
                // m.id names the session unless it is the nil UUID. In that case the id is derived
                // from both agents, which gives the same id whichever side computes it.
                val sessionId = m.id.takeIf { it != UUID(0, 0) } ?: p2pSessionId(myId, m.fromAgentId)
                openSession(sessionId, SessionType.P2P, m.fromAgentName, listOf(m.fromAgentId))
                addMessage(
                    sessionId,
                    SLChatEvent.InstantMessage(
                        UUID.randomUUID(), sessionId, m.fromAgentId, m.fromAgentName, m.message, type, time, offline,
                    ),
                )
            }
            IMType.SESSION_SEND -> {
                // The conference name travels in the binary bucket as UTF-8. Trailing NUL
                // characters are stripped.
                val name = String(m.binaryBucket, Charsets.UTF_8).trimEnd('\u0000')
                openSession(m.id, SessionType.CONFERENCE, name, listOf(m.fromAgentId))
                addMessage(
                    m.id,
                    SLChatEvent.InstantMessage(
                        UUID.randomUUID(), m.id, m.fromAgentId, m.fromAgentName, m.message, type, time, offline,
                    ),
                )
            }
            IMType.LURE_USER -> {
                // An offer goes to the P2P session derived from both agents, whatever m.id holds.
                // m.id becomes the lure's id.
                val sessionId = p2pSessionId(myId, m.fromAgentId)
                openSession(sessionId, SessionType.P2P, m.fromAgentName, listOf(m.fromAgentId))
                val region = String(m.binaryBucket, Charsets.UTF_8).trimEnd('\u0000')
                addMessage(
                    sessionId,
                    SLChatEvent.TeleportLure(m.id, m.fromAgentId, m.fromAgentName, region, m.message, time),
                )
            }
        }
    }

    private fun openSession(
        sessionId: UUID,
        type: SessionType,
        name: String,
        participants: List<UUID>,
        emit: Boolean = true,
    ): IMSession {
        // An existing session is returned as it stands. Its name, type, participants and active
        // flag are not updated by this call.
        _activeSessions.value.firstOrNull { it.sessionId == sessionId }?.let { return it }
        // Only P2P sessions start active. Group and conference sessions wait for activate.
        val session = IMSession(sessionId, type, name, participants, isActive = type == SessionType.P2P)
        _activeSessions.update { listOf(session) + it }
        if (emit) _sessionEvents.tryEmit(IMSessionEvent.Joined(session))
        return session
    }

    /**
     * Marks the stored session active and announces it with Joined. The event carries a copy of
     * the session passed in, not of the stored one.
     */
    private fun activate(session: IMSession) {
        _activeSessions.update { list ->
            list.map { if (it.sessionId == session.sessionId) it.copy(isActive = true) else it }
        }
        _sessionEvents.tryEmit(IMSessionEvent.Joined(session.copy(isActive = true)))
    }

    /** Asks the ChatSessionRequest capability to start the group's session; false when it is missing. */
    private fun requestGroupSession(groupId: UUID): Boolean {
        val url = app.capabilityManager.getCapability(CHAT_SESSION_REQUEST) ?: return false
        // The POST runs in its own coroutine, so true means only that the request was launched. A
        // successful start arrives later through handleSessionStart.
        app.applicationScope.launch {
            val answer = runCatching {
                app.capabilityManager.postLLSD(url, mapOf("method" to "start group session", "session-id" to groupId))
            }.getOrNull()
            // the reply comes as ChatterBoxSessionStartReply; a refused request ends the negotiation now
            if (answer == null) chatProtocol.onSessionStartReply(groupId, groupId, false)
        }
        return true
    }

    /**
     * Serves both as the adapter's send callback and for non-group sessions. The session id is
     * used as both the recipient and the IM id, with dialog SESSION_SEND. A send that throws is
     * logged under groupId and gives false.
     */
    private fun sendGroupSessionLine(groupId: UUID, sessionId: UUID, message: String): Boolean = runCatching {
        app.udpConnection.sendPacket(
            IMPROVED_INSTANT_MESSAGE,
            instantMessageBody(
                myId, app.udpConnection.sessionId, sessionId, IMType.SESSION_SEND, sessionId, myName, message,
            ),
            true,
        )
    }.onFailure { logError(TAG, "Session line to $groupId failed", it) }.isSuccess

    /**
     * The user's own line carries myId, so addMessage doesn't count it as unread.
     */
    private fun ownLine(sessionId: UUID, message: String) = SLChatEvent.InstantMessage(
        UUID.randomUUID(), sessionId, myId, myName, message, IMType.NOTHING_SPECIAL, System.currentTimeMillis(), false,
    )

    /**
     * A System line, which addMessage never counts as unread.
     */
    private fun failureNotice(sessionId: UUID) = SLChatEvent.System(
        UUID.randomUUID(), sessionId, UUID(0, 0), "System", "Failed to send message — check connection",
        IMType.NOTHING_SPECIAL, System.currentTimeMillis(), false,
    )

    companion object {
        private const val TAG = "IMManager"
        const val CHAT_FROM_VIEWER = 0xFFFF0050.toInt()
        const val IMPROVED_INSTANT_MESSAGE = 0xFFFF00FE.toInt()
        const val CHAT_SESSION_REQUEST = "ChatSessionRequest"

        fun logError(tag: String, msg: String, t: Throwable) {
            Log.e(tag, msg, t)
        }
    }
}
