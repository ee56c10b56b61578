package com.torsanix.ui.components.linkpoint2.tokens

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/** Gradient seed colors for the aurora background; enabled defaults to true. */
@Immutable
data class L2Aurora(
    val color1: Color,
    val color2: Color,
    val color3: Color,
    val enabled: Boolean = true,
)
