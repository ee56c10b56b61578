/*
 * Holds the arguments of one friend row call, with its original changed and default masks, so that
 * the row can run again with the same inputs through friendL2RowRecompose.
 */
package com.torsanix.ui.friends

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

// Restart lambda that re-runs the friend row with its captured arguments and change masks.
internal class FriendL2RowRecompose(
    private val friend: FriendData,
    private val onIM: () -> Unit,
    private val onTeleport: () -> Unit,
    private val onProfile: () -> Unit,
    private val onRemove: () -> Unit,
    private val modifier: Modifier,
    private val changed: Int,
    private val defaultMask: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * The stored masks from the first call are passed as they are, next to the new force value.
     */
    override fun invoke(composer: Composer, force: Int) = friendL2RowRecompose(
        friend,
        onIM,
        onTeleport,
        onProfile,
        onRemove,
        modifier,
        changed,
        defaultMask,
        composer,
        force,
    )
}
