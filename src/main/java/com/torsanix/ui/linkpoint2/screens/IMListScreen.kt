/*
 * The list of IM conversations: a top bar with back and a new-message button, then one row per
 * conversation (IMListScreenItemContent: the name's initial, name, last message, unread count),
 * keyed by conversation id; "No conversations yet" when there are none.
 */
package com.torsanix.ui.linkpoint2.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.torsanix.ui.components.linkpoint2.tokens.Linkpoint2

@Composable
fun IMListScreen(
    conversations: List<ConversationSummary>,
    onBack: () -> Unit,
    onOpenConversation: (ConversationSummary) -> Unit,
    onCompose: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Built on every recomposition from the current list, onOpenConversation and the Linkpoint2
    // tokens. The LazyColumn below calls it once per row with the item scope, the row index, the
    // current composer and a changed flag of 0.
    val itemContent = IMListScreenItemContent(conversations, onOpenConversation, Linkpoint2.tokens)
    Column(modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth().padding(4.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
            // weight(1f) gives the title the spare width and pushes the new-message button to the
            // end of the row.
            Text("Messages", Modifier.weight(1f), style = MaterialTheme.typography.titleLarge)
            IconButton(onClick = onCompose) { Icon(Icons.Default.Add, contentDescription = "New message") }
        }
        // With no conversations no LazyColumn is built at all; the centred placeholder fills the
        // rest of the screen.
        if (conversations.isEmpty()) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { Text("No conversations yet") }
        } else {
            LazyColumn(Modifier.fillMaxSize()) {
                // Rows are counted from conversations.size and keyed by each ConversationSummary's
                // id through IMListScreenKeyOf. Ids must therefore be unique within the list,
                // since LazyColumn rejects duplicate keys. The keys let rows keep their state when
                // the list reorders.
                items(
                    count = conversations.size,
                    key = IMListScreenKeyOf({ (it as ConversationSummary).id }, conversations),
                    contentType = IMListScreenContentTypeOf(IMListScreenDefaultContentType, conversations),
                ) { index -> itemContent.invoke(this, index, currentComposer, 0) }
            }
        }
    }
}
