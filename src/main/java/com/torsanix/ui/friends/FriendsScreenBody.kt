/*
 * The friends screen's body and its request row, in the compiled form that FriendsScreenScaffoldContent
 * and FriendRequestCard call (the composer and changed mask last; each draws by invoking a
 * composable lambda with that composer). The body has a tab a label: the first lists the friends
 * as its load state says (a row a friend through FriendsScreenItemContent, teleport and remove
 * through the friends manager on the application scope, message and profile to the same callbacks
 * as a request's), the second the friendship offers waiting for an answer, a card each.
 */
package com.torsanix.ui.friends

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.torsanix.LinkpointApp
import com.torsanix.R
import com.torsanix.ui.common.UiLoadState
import com.torsanix.ui.common.draw
import com.torsanix.ui.components.linkpoint2.primitives.L2Card
import com.torsanix.ui.components.linkpoint2.primitives.L2Chip
import com.torsanix.ui.components.linkpoint2.primitives.L2ChipVariant
import com.torsanix.ui.components.linkpoint2.tokens.Linkpoint2
import com.torsanix.ui.components.linkpoint2.tokens.Linkpoint2Tokens
import com.torsanix.ui.linkpoint2.routes.removeFriendAction
import com.torsanix.ui.linkpoint2.routes.teleportFriendAction
import kotlinx.coroutines.launch

/**
 * The unchecked casts are those of the key, content-type and item-content objects, and of the
 * request card, to lambda types. The load state governs only the first tab; the requests tab is
 * drawn from requests alone.
 */
@Suppress("UNCHECKED_CAST")
internal fun friendsScreenScaffoldContent(
    modifier: Modifier,
    loadState: UiLoadState,
    tokens: Linkpoint2Tokens,
    onRetry: () -> Unit,
    friends: List<FriendData>,
    requests: List<FriendData>,
    onRequestAccept: (FriendData) -> Unit,
    onRequestDecline: (FriendData) -> Unit,
    onRequestMessage: (FriendData) -> Unit,
    onRequestViewProfile: (FriendData) -> Unit,
    tabs: List<String>,
    visibleChip: MutableState<Any?>,
    innerPadding: PaddingValues,
    composer: Composer,
    changed: Int,
) {
    composer.draw {
        // rememberSaveable keeps the selected tab through configuration changes; the screen starts
        // on tab 0.
        var tab by rememberSaveable { mutableIntStateOf(0) }
        // One padding modifier is shared by the spinner, error, empty and request-text states.
        val pad = Modifier.padding(tokens.spacing.pad)
        Column(modifier.padding(innerPadding)) {
            TabRow(selectedTabIndex = tab) {
                tabs.forEachIndexed { i, title ->
                    Tab(selected = tab == i, onClick = { tab = i }, text = { Text(title) })
                }
            }
            // Only index 0 shows friends. Every other index falls through to the requests branch.
            if (tab == 0) {
                when (loadState) {
                    UiLoadState.Loading -> CircularProgressIndicator(pad)
                    is UiLoadState.Error -> Column(pad) {
                        Text(loadState.message)
                        // Retry appears only when the error says it can be retried.
                        if (loadState.canRetry) TextButton(onClick = onRetry) { Text("Retry") }
                    }
                    is UiLoadState.Empty -> Column(pad) {
                        Text(loadState.title, style = MaterialTheme.typography.titleMedium)
                        Text(
                            loadState.message,
                            style = tokens.typography.titleSecondary,
                            color = tokens.colorScheme.secondaryText,
                        )
                        // The Empty state's action, when it has a label, runs the same onRetry as
                        // the Error button.
                        loadState.actionLabel?.let { TextButton(onClick = onRetry) { Text(it) } }
                    }
                    UiLoadState.Content -> {
                        val app = LinkpointApp.instance
                        // Each tap launches its own coroutine on app.applicationScope, so repeated
                        // taps start repeated actions.
                        val onTeleport: (FriendData) -> Unit = { f ->
                            app.applicationScope.launch { teleportFriendAction(app, f) }
                        }
                        val onRemove: (FriendData) -> Unit = { f ->
                            app.applicationScope.launch { removeFriendAction(app, f) }
                        }
                        LazyColumn {
                            // Items are addressed by index into friends. The key is built from
                            // each friend's id, so ids must be unique within the list.
                            items(
                                friends.size,
                                key = FriendsScreenKeyOf({ (it as FriendData).id }, friends) as (Int) -> Any,
                                contentType = FriendsScreenContentTypeOf(FriendsScreenDefaultContentType, friends),
                                itemContent = FriendsScreenItemContent(
                                    friends, onRequestMessage, onTeleport, onRequestViewProfile, onRemove,
                                ) as @Composable LazyItemScope.(Int) -> Unit,
                            )
                        }
                    }
                }
            } else if (requests.isEmpty()) {
                // With no requests, this tab shows a line of text instead of a list.
                Text("No friend requests", pad, color = tokens.colorScheme.secondaryText)
            } else {
                LazyColumn(
                    contentPadding = PaddingValues(tokens.spacing.pad),
                    verticalArrangement = Arrangement.spacedBy(tokens.spacing.gap),
                ) {
                    // Each card captures its own request, the Filled variant for Accept, and the
                    // visibleChip state that all cards share.
                    items(requests, key = { it.id }) { r ->
                        val row = FriendRequestCard(
                            r, L2ChipVariant.Filled, { onRequestAccept(r) }, { onRequestDecline(r) }, visibleChip,
                            { onRequestMessage(r) }, { onRequestViewProfile(r) },
                        )
                        // The card object is cast to a composable lambda. When L2Card invokes it
                        // with its composer, the call reaches friendRequestCard.
                        L2Card(Modifier.fillMaxWidth(), content = row as @Composable () -> Unit)
                    }
                }
            }
        }
    }
}

/**
 * A request's card: the name, Accept (in [variant]) and Decline, and More, which opens Message and
 * Profile on this card (the one card whose id [visibleChip] holds).
 */
internal fun friendRequestCard(
    request: FriendData,
    variant: L2ChipVariant,
    onAccept: () -> Unit,
    onDecline: () -> Unit,
    visibleChip: MutableState<Any?>,
    onMessage: () -> Unit,
    onViewProfile: () -> Unit,
    composer: Composer,
    changed: Int,
) {
    composer.draw {
        val spacing = Linkpoint2.tokens.spacing
        Column(
            Modifier.fillMaxWidth().padding(spacing.pad),
            verticalArrangement = Arrangement.spacedBy(spacing.gapTight),
        ) {
            Text(request.name.ifEmpty { "…" }, style = MaterialTheme.typography.titleMedium)
            Row(horizontalArrangement = Arrangement.spacedBy(spacing.gapTight)) {
                // Accept uses the passed variant, Filled from the body, while Decline keeps the
                // chip's default Outlined look.
                L2Chip(stringResource(R.string.accept), onAccept, variant = variant)
                L2Chip(stringResource(R.string.decline), onDecline)
                // visibleChip holds at most one id for all cards. For example, if A's chips are
                // open and More is tapped on B, the value becomes B's id and A shows More again.
                if (visibleChip.value == request.id) {
                    L2Chip("Message", onMessage)
                    L2Chip("Profile", onViewProfile)
                } else {
                    // Nothing here resets visibleChip, so Message and Profile stay open after
                    // either is tapped.
                    L2Chip("More", { visibleChip.value = request.id })
                }
            }
        }
    }
}
