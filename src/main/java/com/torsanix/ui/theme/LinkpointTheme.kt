/*
 * Gives composables the current theme values by reading composition locals, so each property
 * returns whatever the nearest provider above the caller supplies.
 */
package com.torsanix.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.torsanix.ui.components.linkpoint2.tokens.L2ColorScheme
import com.torsanix.ui.components.linkpoint2.tokens.LocalLinkpoint2Tokens
import com.torsanix.ui.components.linkpoint2.tokens.Linkpoint2Tokens

object LinkpointTheme {
    val colors: LinkpointColors
        @Composable get() = LocalLinkpointColors.current

    val themePack: ThemePack
        @Composable get() = LocalThemePack.current

    val spacing: LinkpointSpacing
        @Composable get() = LocalLinkpointSpacing.current

    val motion: LinkpointMotion
        @Composable get() = LocalLinkpointMotion.current

    val typography: Typography
        @Composable get() = LocalLinkpointTypography.current

    val shapes: Shapes
        @Composable get() = LocalLinkpointShapes.current
}

val LocalThemePack = staticCompositionLocalOf<ThemePack> {
    error("No ThemePack provided: wrap the content in LinkpointTheme")
}
val LocalLinkpointColors = staticCompositionLocalOf<LinkpointColors> { error("No LinkpointColors provided") }
val LocalLinkpointSpacing = staticCompositionLocalOf { DefaultSpacing }
val LocalLinkpointMotion = staticCompositionLocalOf { DefaultMotion }
val LocalLinkpointTypography = staticCompositionLocalOf { Typography() }
val LocalLinkpointShapes = staticCompositionLocalOf { Shapes() }

private val DefaultSpacing = LinkpointSpacing(2.dp, 4.dp, 8.dp, 12.dp, 16.dp, 24.dp, 32.dp)
private val DefaultMotion = LinkpointMotion(fastMillis = 150, normalMillis = 250, slowMillis = 400)

/**
 * The app's theme provider: the active pack of ThemeManager (or the one given) as the Material
 * colour scheme, the Linkpoint locals and the Linkpoint 2 tokens.
 */
@Composable
fun LinkpointTheme(themePack: ThemePack? = null, content: @Composable () -> Unit) {
    val pack = themePack ?: ThemeManager.getInstance(LocalContext.current).activeTheme.value
    val c = pack.colors
    val scheme = darkColorScheme(
        primary = c.primary, onPrimary = c.onPrimary, primaryContainer = c.primaryDark,
        secondary = c.secondary, onSecondary = c.onSecondary,
        background = c.background, onBackground = c.onSurface,
        surface = c.surface, onSurface = c.onSurface, onSurfaceVariant = c.onSurfaceVariant,
    )
    val typography = Typography()
    val shapes = Shapes()
    CompositionLocalProvider(
        LocalThemePack provides pack,
        LocalLinkpointColors provides c,
        LocalLinkpointSpacing provides DefaultSpacing,
        LocalLinkpointMotion provides DefaultMotion,
        LocalLinkpointTypography provides typography,
        LocalLinkpointShapes provides shapes,
        LocalLinkpoint2Tokens provides
            Linkpoint2Tokens(colorScheme = L2ColorScheme(secondaryText = c.onSurfaceVariant)),
    ) {
        MaterialTheme(colorScheme = scheme, typography = typography, shapes = shapes, content = content)
    }
}
