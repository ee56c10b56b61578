package com.torsanix.ui.components.linkpoint2.tokens

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Translucent surface layer: fill, stroke and blur radius. */
@Immutable
data class L2Glass(
    val background: Color,
    val stroke: Color,
    val blurRadius: Dp = 20.dp,
)
