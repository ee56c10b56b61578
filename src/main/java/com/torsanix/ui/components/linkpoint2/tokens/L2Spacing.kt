/*
 * Defines padding, gap, row-height and hit-target sizes, with three density presets.
 */
package com.torsanix.ui.components.linkpoint2.tokens

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Spacing scale. Defaults give 44dp hit targets and 56dp content rows. */
@Immutable
data class L2Spacing(
    val pad: Dp = 16.dp,
    val gap: Dp = 12.dp,
    val gapTight: Dp = 8.dp,
    val gapLoose: Dp = 16.dp,
    val rowMinHeight: Dp = 56.dp,
    val hitTarget: Dp = 44.dp,
) {
    companion object {
        /**
         * The positional arguments set only pad, gap, gapTight and gapLoose, so rowMinHeight and
         * hitTarget stay at 56dp and 44dp in every preset.
         */
        val Compact = L2Spacing(12.dp, 8.dp, 6.dp, 12.dp)
        val Balanced = L2Spacing()
        val Spacious = L2Spacing(20.dp, 16.dp, 10.dp, 20.dp)
    }
}
