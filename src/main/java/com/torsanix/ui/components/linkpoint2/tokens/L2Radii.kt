/*
 * Defines a corner radius scale from small to pill, with presets that callers pick as whole sets.
 */
package com.torsanix.ui.components.linkpoint2.tokens

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Corner radius scale. */
@Immutable
data class L2Radii(
    val sm: Dp = 8.dp,
    val md: Dp = 14.dp,
    val lg: Dp = 20.dp,
    val xl: Dp = 28.dp,
    val pill: Dp = 100.dp,
) {
    companion object {
        val Default = L2Radii()
        /**
         * Zero in every slot gives square corners at every size.
         */
        val Sharp   = L2Radii(0.dp, 0.dp, 0.dp, 0.dp, 0.dp)
        val Soft    = L2Radii(6.dp, 18.dp, 24.dp, 32.dp, 100.dp)
    }
}
