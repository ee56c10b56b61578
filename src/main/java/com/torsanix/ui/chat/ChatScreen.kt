/*
 * The chat screen: local chat, or one IM session when a session id is given. L2ChatRoute reads the
 * lines from the app's IM manager and sends through it; ChatScreen draws a top bar (back, title,
 * the voice-call and more actions), the lines with sender, time, kind and the user's own lines'
 * status (a teleport offer with a Teleport button), and an input row (attach, text, camera, send).
 * A blank line is not sent.
 */
package com.torsanix.ui.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.torsanix.LinkpointApp
import com.torsanix.chat.SLChatEvent
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.launch

/** One line as the chat screen shows it. */
data class ChatMessage(
    val id: String,
    val sender: String,
    val text: String,
    val time: String,
    val type: MessageType,
    val status: MessageStatus?,
    val lure: SLChatEvent.TeleportLure? = null,
)

/**
 * Chooses one of three screens. If the app or its IM manager is not ready, it shows an empty local
 * chat. With no session id it shows local chat, and with a session id it shows that IM session. In
 * every case each event is turned into a ChatMessage by toUi, using the user's own agent id and
 * one shared formatter.
 */
@Composable
fun L2ChatRoute(
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    sessionId: UUID? = null,
) {
    val app = LinkpointApp.getInstanceOrNull()
    /**
     * In this case the screen still draws, but onSend does nothing. Typing and pressing Send only
     * clear the field, because ChatScreen resets the text after calling onSend.
     */
    if (app?.isIMManagerInitialized != true) {
        ChatScreen("Local chat", emptyList(), onBack, onSend = {}, modifier, onAcceptLure = {})
        return
    }
    val im = app.imManager
    /**
     * remember keeps one formatter across recompositions instead of building one per event. "h:mm
     * a" gives times such as 3:07 PM.
     */
    val formatter = remember { SimpleDateFormat("h:mm a", Locale.getDefault()) }
    /**
     * toUi compares this id with each line's sender to mark the user's own lines as sent.
     */
    val me = app.sessionManager.agentId
    if (sessionId == null) {
        // collectAsState recomposes this branch each time the local chat list changes.
        val lines by im.localChat.collectAsState()
        ChatScreen(
            "Local chat",
            lines.map { it.toUi(me, formatter) },
            onBack,
            onSend = { im.sendLocalChat(it) },
            modifier,
            onAcceptLure = {},
        )
    } else {
        val all by im.messages.collectAsState()
        val sessions by im.activeSessions.collectAsState()
        // A session with no lines yet gives an empty list. Because lines.size keys the effect
        // below, markRead runs again each time a line arrives while the session is shown.
        val lines = all[sessionId].orEmpty()
        // the session is read while it is on screen
        LaunchedEffect(sessionId, lines.size) { im.markRead(sessionId) }
        // The title comes from the matching active session. It is blank when the session is not
        // listed or its name is null.
        val title = sessions.firstOrNull { it.sessionId == sessionId }?.name.orEmpty()
        // The lure is accepted in a coroutine launched on app.applicationScope, not on a scope
        // tied to this composable.
        ChatScreen(
            title, lines.map { it.toUi(me, formatter) }, onBack, onSend = { im.sendIM(sessionId, it) }, modifier,
            onAcceptLure = { lure -> app.applicationScope.launch { im.acceptLure(lure) } },
        )
    }
}

/**
 * Holds no message state of its own: lines come in through messages, and the only state kept here
 * is the draft text.
 */
@Composable
fun ChatScreen(
    title: String,
    messages: List<ChatMessage>,
    onBack: () -> Unit,
    onSend: (String) -> Unit,
    modifier: Modifier = Modifier,
    onAcceptLure: (SLChatEvent.TeleportLure) -> Unit = {},
) {
    // rememberSaveable keeps the draft through configuration changes such as rotation.
    var text by rememberSaveable { mutableStateOf("") }
    Column(modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth().padding(4.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack, content = backIcon)
            Text(title, Modifier.weight(1f), style = MaterialTheme.typography.titleLarge)
            topBarActions()
        }
        // weight(1f) gives the list all the height left between the top bar and the input row.
        LazyColumn(
            Modifier.weight(1f).fillMaxWidth(),
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Keying by id keeps each line's item when new lines arrive. Ids must be unique within
            // the list, because Compose rejects duplicate keys in a lazy list.
            items(messages, key = { it.id }) { ChatLine(it, onAcceptLure) }
        }
        Row(Modifier.fillMaxWidth().padding(4.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = {}, content = attachIcon)
            OutlinedTextField(
                value = text,
                onValueChange = { text = it },
                modifier = Modifier.weight(1f),
                placeholder = { Text("Message") },
                singleLine = true,
            )
            cameraButton()
            // A draft of only spaces is neither sent nor cleared. Any other draft is sent as
            // typed, untrimmed, and the field is cleared after onSend returns.
            IconButton(onClick = {
                if (text.isNotBlank()) {
                    onSend(text)
                    text = ""
                }
            }) { Icon(Icons.AutoMirrored.Filled.Send, contentDescription = "Send") }
        }
    }
}

/**
 * The header shows the kind only when it is not NORMAL, and the status only when it is not null,
 * both in lowercase (for example "whisper" or "sent").
 */
@Composable
private fun ChatLine(m: ChatMessage, onAcceptLure: (SLChatEvent.TeleportLure) -> Unit) {
    Column {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(m.sender, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelLarge)
            Text(m.time, style = MaterialTheme.typography.labelSmall)
            if (m.type != MessageType.NORMAL) Text(m.type.name.lowercase(), style = MaterialTheme.typography.labelSmall)
            m.status?.let { Text(it.name.lowercase(), style = MaterialTheme.typography.labelSmall) }
        }
        Text(m.text, style = MaterialTheme.typography.bodyMedium)
        // Only lines that carry a lure get the Teleport button, and tapping it passes that lure
        // back to onAcceptLure.
        m.lure?.let { lure -> TextButton(onClick = { onAcceptLure(lure) }) { Text("Teleport") } }
    }
}

/** The line's kind: from the source (system, object), "/me" (emote), then the chat type. */
private fun SLChatEvent.toUi(me: UUID?, formatter: SimpleDateFormat): ChatMessage {
    val emote = message.startsWith("/me ")
    // The order of these checks decides the kind. Source checks come first, so a "/me" line from
    // an object stays OBJECT. The emote check comes before the chat type, so a whispered "/me
    // waves" shows as EMOTE.
    val type = when {
        this is SLChatEvent.System || this is SLChatEvent.TeleportLure -> MessageType.SYSTEM
        this is SLChatEvent.LocalChat && sourceType == 0 -> MessageType.SYSTEM
        this is SLChatEvent.LocalChat && sourceType == 2 -> MessageType.OBJECT
        emote -> MessageType.EMOTE
        this is SLChatEvent.LocalChat && chatType == 0 -> MessageType.WHISPER
        this is SLChatEvent.LocalChat && chatType == 2 -> MessageType.SHOUT
        else -> MessageType.NORMAL
    }
    val text = when {
        // For example, regionName "Plaza" and message "Join me" give "Offers a teleport to Plaza:
        // Join me".
        this is SLChatEvent.TeleportLure -> "Offers a teleport to $regionName: $message"
        // For example, "/me waves" from fromName "Sam" becomes "Sam waves".
        type == MessageType.EMOTE -> "$fromName ${message.removePrefix("/me ")}"
        else -> message
    }
    // System events are marked FAILED before the sender check. The user's own lines become SENT,
    // and all other lines get no status.
    val status = when {
        this is SLChatEvent.System -> MessageStatus.FAILED
        fromAgentId == me -> MessageStatus.SENT
        else -> null
    }
    // Date(timestamp) reads the timestamp as epoch milliseconds. The lure is kept only for
    // TeleportLure events; every other event gets null.
    return ChatMessage(
        messageId.toString(), fromName, text, formatter.format(Date(timestamp)), type, status,
        this as? SLChatEvent.TeleportLure,
    )
}
