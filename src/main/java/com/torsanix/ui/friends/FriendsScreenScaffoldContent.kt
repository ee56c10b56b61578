/*
 * Bundles what the friends screen body needs: load state, design tokens, a retry handler, friend
 * and request lists, four request callbacks, tab labels and the shared chip-visibility state. The
 * scaffold calls this object with its inner padding, and every captured value goes, together with
 * that padding, to friendsScreenScaffoldContent in one call.
 */
package com.torsanix.ui.friends

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.torsanix.ui.common.UiLoadState
import com.torsanix.ui.components.linkpoint2.tokens.Linkpoint2Tokens

// Content lambda that receives the inner padding and forwards its captured values to friendsScreenScaffoldContent.
internal class FriendsScreenScaffoldContent(
    private val modifier: Modifier,
    private val loadState: UiLoadState,
    private val tokens: Linkpoint2Tokens,
    private val onRetry: () -> Unit,
    private val friends: List<FriendData>,
    private val requests: List<FriendData>,
    private val onRequestAccept: (FriendData) -> Unit,
    private val onRequestDecline: (FriendData) -> Unit,
    private val onRequestMessage: (FriendData) -> Unit,
    private val onRequestViewProfile: (FriendData) -> Unit,
    private val tabs: List<String>,
    private val visibleChip: MutableState<Any?>,
) : Function3<PaddingValues, Composer, Int, Unit> {
    /**
     * innerPadding, the composer and the change mask are the only values that come in at call
     * time; the padding goes after the captured values and before the composer.
     */
    override fun invoke(innerPadding: PaddingValues, composer: Composer, changed: Int) = friendsScreenScaffoldContent(
        modifier,
        loadState,
        tokens,
        onRetry,
        friends,
        requests,
        onRequestAccept,
        onRequestDecline,
        onRequestMessage,
        onRequestViewProfile,
        tabs,
        visibleChip,
        innerPadding,
        composer,
        changed,
    )
}
