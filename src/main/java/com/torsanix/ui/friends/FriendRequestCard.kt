/*
 * Captures one friend's data, the chip variant, four callbacks and the shared chip-visibility
 * state so that Compose can later draw the row by calling this object.
 */
package com.torsanix.ui.friends

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.torsanix.ui.components.linkpoint2.primitives.L2ChipVariant

// Composable content lambda that forwards its captured values to friendRequestCard.
internal class FriendRequestCard(
    private val request: FriendData,
    private val variant: L2ChipVariant,
    private val onAccept: () -> Unit,
    private val onDecline: () -> Unit,
    private val visibleChip: MutableState<Any?>,
    private val onMessage: () -> Unit,
    private val onViewProfile: () -> Unit,
) : Function2<Composer, Int, Unit> {
    /**
     * The composer and change mask arrive at call time and go last, after the captured values, in
     * the order friendRequestCard expects.
     */
    override fun invoke(composer: Composer, changed: Int) = friendRequestCard(
        request,
        variant,
        onAccept,
        onDecline,
        visibleChip,
        onMessage,
        onViewProfile,
        composer,
        changed,
    )
}
