/*
 * Builds the conversation list for IMListScreen from the app's IM manager. When the manager is
 * initialized it collects active sessions and unread counts as Compose state and maps each session
 * to a ConversationSummary with its last message and a formatted time. Otherwise it passes an
 * empty list. The navigation callbacks go straight through to the screen.
 */
package com.torsanix.ui.linkpoint2.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.torsanix.LinkpointApp
import com.torsanix.chat.SessionType
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun L2IMListRoute(
    onBack: () -> Unit,
    onConversationClick: (ConversationSummary) -> Unit,
    onNewMessage: () -> Unit,
    modifier: Modifier = Modifier
) {
    val app = LinkpointApp.getInstanceOrNull()
    // Remembered so one formatter is reused across recompositions; it takes the default locale
    // when first created.
    val dateFormatter = remember {
        SimpleDateFormat("h:mm a", Locale.getDefault())
    }

    val conversations = if (app?.isIMManagerInitialized == true) {
        val chatSessions by app.imManager.activeSessions.collectAsState()
        val unreadCounts by app.imManager.unreadCounts.collectAsState()
        // Read so that a session's new last line redraws the list.
        app.imManager.messages.collectAsState().value

        chatSessions.map { session ->
            val last = app.imManager.getLastSessionMessage(session.sessionId)
            // A session with no last message gets an empty time string, while one sent at 14:05
            // shows as "2:05 PM" in an English locale.
            val displayTime = if (last != null) {
                dateFormatter.format(Date(last.timestamp))
            } else {
                ""
            }
            // A session with no unread entry shows 0, and group and conference sessions are both
            // flagged as groups.
            ConversationSummary(
                id = session.sessionId.toString(),
                name = session.name,
                lastMessage = last?.message.orEmpty(),
                timestamp = displayTime,
                unread = unreadCounts[session.sessionId] ?: 0,
                online = session.isActive,
                isGroup = session.type == SessionType.GROUP || session.type == SessionType.CONFERENCE
            )
        }
    } else {
        emptyList()
    }

    IMListScreen(
        conversations = conversations,
        onBack = onBack,
        onOpenConversation = onConversationClick,
        onCompose = onNewMessage,
        modifier = modifier
    )
}
