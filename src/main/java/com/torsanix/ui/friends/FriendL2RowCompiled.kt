/*
 * The friend row in Compose's compiled form, as FriendsScreenItemContent calls it (explicit
 * composer, changed and default masks; bit 0x20 of default leaves the modifier out), and the
 * restart that FriendL2RowRecompose runs. It draws the source-form FriendL2Row.
 */
package com.torsanix.ui.friends

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.torsanix.ui.common.draw

fun FriendL2Row(
    friend: FriendData,
    onIM: () -> Unit,
    onTeleport: () -> Unit,
    onProfile: () -> Unit,
    onRemove: () -> Unit,
    modifier: Modifier?,
    composer: Composer,
    changed: Int,
    default: Int,
) {
    val c = composer.startRestartGroup(0x46526f77)
    val m = if (default and 0x20 != 0) Modifier else modifier ?: Modifier
    c.draw { FriendL2Row(friend, onIM, onTeleport, onProfile, onRemove, m) }
    c.endRestartGroup()?.updateScope(
        FriendL2RowRecompose(friend, onIM, onTeleport, onProfile, onRemove, m, changed, default),
    )
}

internal fun friendL2RowRecompose(
    friend: FriendData,
    onIM: () -> Unit,
    onTeleport: () -> Unit,
    onProfile: () -> Unit,
    onRemove: () -> Unit,
    modifier: Modifier,
    changed: Int,
    defaultMask: Int,
    composer: Composer,
    force: Int,
) = FriendL2Row(
    friend, onIM, onTeleport, onProfile, onRemove, modifier, composer, changed or 0x1, defaultMask and 0x20.inv(),
)
