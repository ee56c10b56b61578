/*
 * Renders one row of a lazy friends list by taking the friend at the given index and binding each
 * of the four list-wide callbacks to that friend before handing them to FriendL2Row.
 */
package com.torsanix.ui.friends

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

class FriendItemContent(
    private val items: List<FriendData>,
    private val onOpenIM: (FriendData) -> Unit,
    private val onTeleportTo: (FriendData) -> Unit,
    private val onViewProfile: (FriendData) -> Unit,
    private val onRemoveFriend: (FriendData) -> Unit
) {

    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or the list lookup throws.
        val friend = items[index]
        // Keying remember on both the callback and the friend keeps the row's lambdas stable
        // across recompositions, and rebuilds them when either one changes.
        val openIM = remember(onOpenIM, friend) { { onOpenIM(friend) } }
        val teleport = remember(onTeleportTo, friend) { { onTeleportTo(friend) } }
        val viewProfile = remember(onViewProfile, friend) { { onViewProfile(friend) } }
        val removeFriend = remember(onRemoveFriend, friend) { { onRemoveFriend(friend) } }
        
        FriendL2Row(
            friend = friend,
            onOpenIM = openIM,
            onTeleportTo = teleport,
            onViewProfile = viewProfile,
            onRemoveFriend = removeFriend
        )
    }
}
