/*
 * Gives composables the current theme values by reading composition locals, so each property
 * returns whatever the nearest provider above the caller supplies.
 */
package com.torsanix.ui.theme

import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable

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
