/*
 * The friends list route: the friends manager's list, kept current by its events through
 * FriendsRefreshCollector, drawn a row a friend by FriendsScreenItemContent. Message and a tap on
 * the name go to the callbacks; teleport sends the friend a lure and remove ends the friendship,
 * both on the application scope so leaving the screen does not cancel them.
 */
package com.torsanix.ui.linkpoint2.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.torsanix.LinkpointApp
import com.torsanix.R
import com.torsanix.ui.friends.FriendData
import com.torsanix.ui.friends.FriendsScreenContentTypeOf
import com.torsanix.ui.friends.FriendsScreenDefaultContentType
import com.torsanix.ui.friends.FriendsScreenItemContent
import com.torsanix.ui.friends.FriendsScreenKeyOf
import com.torsanix.ui.linkpoint2.routes.FriendsRefreshCollector
import com.torsanix.ui.linkpoint2.routes.removeFriendAction
import com.torsanix.ui.linkpoint2.routes.teleportFriendAction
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
    val onTeleport: (FriendData) -> Unit = { friend -> app.applicationScope.launch { teleportFriendAction(app, friend) } }
    val onRemove: (FriendData) -> Unit = { friend -> app.applicationScope.launch { removeFriendAction(app, friend) } }
    Scaffold(
        modifier,
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.friends)) },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") } },
            )
        },
    ) { padding ->
        if (friends.isEmpty()) {
            Text("No friends yet", Modifier.padding(padding).padding(16.dp))
        } else {
            LazyColumn(Modifier.padding(padding)) {
                items(
                    friends.size,
                    key = FriendsScreenKeyOf({ (it as FriendData).id }, friends) as (Int) -> Any,
                    contentType = FriendsScreenContentTypeOf(FriendsScreenDefaultContentType, friends),
                    itemContent = FriendsScreenItemContent(friends, onChat, onTeleport, onFriendClick, onRemove)
                        as @Composable LazyItemScope.(Int) -> Unit,
                )
            }
        }
    }
}
