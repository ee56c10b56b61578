/*
 * The friends route: a Friends tab with the friends manager's list, kept current by its events
 * through FriendsRefreshCollector (message and a tap on the name go to the callbacks; teleport and
 * remove through the friends manager), and a Requests tab with the friendship offers the manager
 * holds, each accepted or declined through the manager on the application scope as
 * FriendshipOfferDialog does, or opened as a chat or a profile. FriendsScreenScaffoldContent draws
 * both under the top bar.
 */
package com.torsanix.ui.linkpoint2.screens

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.torsanix.LinkpointApp
import com.torsanix.R
import com.torsanix.ui.common.UiLoadState
import com.torsanix.ui.components.linkpoint2.tokens.Linkpoint2
import com.torsanix.ui.friends.FriendData
import com.torsanix.ui.friends.FriendsScreenScaffoldContent
import com.torsanix.ui.linkpoint2.routes.FriendsRefreshCollector
import com.torsanix.world.Friend
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch

@Suppress("UNCHECKED_CAST")
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun L2FriendsRoute(
    onBack: () -> Unit,
    onChat: (FriendData) -> Unit,
    onFriendClick: (FriendData) -> Unit,
    modifier: Modifier = Modifier,
) {
    val app = LinkpointApp.instanceOrNull ?: return
    val raw = remember { mutableStateOf<List<Friend>>(emptyList()) }
    LaunchedEffect(app) {
        app.friendsManager.events.onSubscription { raw.value = app.friendsManager.getAllFriends() }
            .collect(FriendsRefreshCollector(app, raw))
    }
    val friends = raw.value.map(::FriendData)
    val offers by app.friendsManager.offers.collectAsState()
    val requests = offers.map { FriendData(it.fromAgentId, it.fromName, true) }
    val answer: (FriendData, Boolean) -> Unit = { request, accept ->
        offers.firstOrNull { it.fromAgentId == request.id }?.let { offer ->
            app.applicationScope.launch {
                if (accept) app.friendsManager.acceptFriendship(offer.transactionId)
                else app.friendsManager.declineFriendship(offer.transactionId)
            }
        }
    }
    val visibleChip = remember { mutableStateOf<Any?>(null) }
    Scaffold(
        modifier,
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.friends)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                },
            )
        },
        content = FriendsScreenScaffoldContent(
            Modifier,
            if (friends.isEmpty()) UiLoadState.Empty("No friends yet", "Friends you make show here.")
            else UiLoadState.Content,
            Linkpoint2.tokens,
            { raw.value = app.friendsManager.getAllFriends() },
            friends,
            requests,
            { answer(it, true) },
            { answer(it, false) },
            onChat,
            onFriendClick,
            listOf(
                stringResource(R.string.friends),
                "Requests" + if (requests.isEmpty()) "" else " (${requests.size})",
            ),
            visibleChip,
        ) as @Composable (PaddingValues) -> Unit,
    )
}
