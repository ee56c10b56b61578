/*
 * The Linkpoint 2 design tokens as one value, provided by LinkpointTheme through
 * LocalLinkpoint2Tokens and read as Linkpoint2.tokens. Defaults come from GeneratedTokens.
 */
package com.torsanix.ui.components.linkpoint2.tokens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Immutable
data class L2Typography(
    val titleSecondary: TextStyle = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Normal),
)

@Immutable
data class L2ColorScheme(
    val secondaryText: Color = GeneratedTokens.Color.OnSurfaceDim,
)

/**
 * Every field has a default, so Linkpoint2Tokens() alone gives the full default set, including
 * Balanced spacing.
 */
@Immutable
data class Linkpoint2Tokens(
    val radii: L2Radii = L2Radii.Default,
    val spacing: L2Spacing = L2Spacing.Balanced,
    val glass: L2Glass = L2Glass(GeneratedTokens.Color.Glass.Background, GeneratedTokens.Color.Glass.Stroke),
    val aurora: L2Aurora = L2Aurora(
        GeneratedTokens.Color.Aurora.Color1, GeneratedTokens.Color.Aurora.Color2, GeneratedTokens.Color.Aurora.Color3,
    ),
    val hudBackground: Color = GeneratedTokens.Color.HudBackground,
    val hudStroke: Color = GeneratedTokens.Color.HudStroke,
    val typography: L2Typography = L2Typography(),
    val colorScheme: L2ColorScheme = L2ColorScheme(),
)

/**
 * This is a static local: when a new value is provided, everything under the provider recomposes,
 * not only the readers. With no provider, reads get Linkpoint2Tokens().
 */
val LocalLinkpoint2Tokens = staticCompositionLocalOf { Linkpoint2Tokens() }

object Linkpoint2 {
    val tokens: Linkpoint2Tokens
        /**
         * The getter is composable because it reads a composition local, so it can only be called
         * during composition.
         */
        @Composable get() = LocalLinkpoint2Tokens.current
}
