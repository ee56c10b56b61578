/*
 * The Linkpoint 2 design tokens the screens read (Linkpoint2.tokens): type styles and colours,
 * defaulting to GeneratedTokens. A screen tree may provide other tokens through
 * LocalLinkpoint2Tokens.
 */
package com.torsanix.ui.components.linkpoint2.tokens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Immutable
data class L2Typography(
    val titleSecondary: TextStyle = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.Medium),
)

@Immutable
data class L2ColorScheme(
    val secondaryText: Color = GeneratedTokens.Color.Ui.TextSecondary,
)

@Immutable
data class Linkpoint2Tokens(
    val typography: L2Typography = L2Typography(),
    val colorScheme: L2ColorScheme = L2ColorScheme(),
)

val LocalLinkpoint2Tokens = staticCompositionLocalOf { Linkpoint2Tokens() }

object Linkpoint2 {
    val tokens: Linkpoint2Tokens
        @Composable @ReadOnlyComposable get() = LocalLinkpoint2Tokens.current
}
