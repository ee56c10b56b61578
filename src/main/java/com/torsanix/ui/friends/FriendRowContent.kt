/*
 * Captures one friend's data, the chip variant, four callbacks and the shared chip-visibility
 * state so that Compose can later draw the row by calling this object.
 */
package com.torsanix.ui.friends

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.torsanix.ui.components.linkpoint2.primitives.L2ChipVariant
import kotlin.jvm.functions.Function2

// Composable content lambda that forwards its captured values to friendRowContent.
internal class FriendRowContent(
    private val data: FriendData,
    private val variant: L2ChipVariant,
    private val onFirst: () -> Unit,
    private val onSecond: () -> Unit,
    private val visibleChip: MutableState<Any?>,
    private val onThird: () -> Unit,
    private val onFourth: () -> Unit,
) : Function2<Composer, Int, Unit> {
    /**
     * The composer and change mask arrive at call time and go last, after the captured values, in
     * the order friendRowContent expects.
     */
    override fun invoke(composer: Composer, changed: Int) = friendRowContent(
        data,
        variant,
        onFirst,
        onSecond,
        visibleChip,
        onThird,
        onFourth,
        composer,
        changed,
    )
}
