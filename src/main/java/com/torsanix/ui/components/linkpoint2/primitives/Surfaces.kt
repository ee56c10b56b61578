/*
 * Three composables each wrap their content in a Box that clips to a rounded shape, fills a
 * background, draws a 1dp border in the same shape and then pads the content inside it. Each also
 * sets LocalContentColor for its children. The glass surface and the HUD tag take their colors
 * from Linkpoint2.tokens, while the card takes its colors from the MaterialTheme color scheme. The
 * caller's modifier comes before the clip, so sizing and outer spacing apply outside the rounded
 * edge.
 */
package com.torsanix.ui.components.linkpoint2.primitives

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.torsanix.ui.components.linkpoint2.tokens.Linkpoint2

@Composable
fun L2GlassSurface(
    modifier: Modifier = Modifier,
    shape: Shape? = null,
    padding: PaddingValues = PaddingValues(0.dp),
    background: Color? = null,
    content: @Composable () -> Unit
) {
    val tokens = Linkpoint2.tokens
    // A null shape falls back to a rounded shape with the token lg radius, and the same shape is
    // used for both the clip and the border so the stroke follows the clipped edge.
    val clipShape = shape ?: RoundedCornerShape(tokens.radii.lg)

    // Clipping comes before the background so the fill stays inside the corners, and padding comes
    // last so it insets the content rather than the border.
    Box(
        modifier = modifier
            .clip(clipShape)
            .background(background ?: tokens.glass.background)
            .border(1.dp, tokens.glass.stroke, clipShape)
            .padding(padding),
        contentAlignment = Alignment.TopStart
    ) {
        // Children get onSurface as their content color even when a custom background is passed.
        CompositionLocalProvider(LocalContentColor provides MaterialTheme.colorScheme.onSurface) {
            content()
        }
    }
}

@Composable
fun L2Card(
    modifier: Modifier = Modifier,
    shape: Shape? = null,
    elevated: Boolean = true,
    padding: PaddingValues = PaddingValues(0.dp),
    content: @Composable () -> Unit
) {
    val scheme = MaterialTheme.colorScheme
    val tokens = Linkpoint2.tokens
    // This uses the same lg-radius fallback as the glass surface, so both look alike unless a
    // shape is passed.
    val clipShape = shape ?: RoundedCornerShape(tokens.radii.lg)

    // elevated is accepted but not applied to the card.
    val baseModifier = modifier
        .clip(clipShape)
        .background(scheme.surface)
        .border(1.dp, scheme.outlineVariant, clipShape)
        .padding(padding)

    Box(modifier = baseModifier, contentAlignment = Alignment.TopStart) {
        CompositionLocalProvider(LocalContentColor provides scheme.onSurface) {
            content()
        }
    }
}

@Composable
fun L2HudTag(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(horizontal = 10.dp, vertical = 6.dp),
    corner: Dp = 8.dp,
    content: @Composable () -> Unit
) {
    val tokens = Linkpoint2.tokens
    // Both the clip and the border get a RoundedCornerShape with the same corner radius, so the
    // stroke lines up with the clipped outline.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(corner))
            .background(tokens.hudBackground)
            .border(1.dp, tokens.hudStroke, RoundedCornerShape(corner))
            .padding(contentPadding),
        contentAlignment = Alignment.TopStart
    ) {
        // Content on the HUD tag is always drawn in white.
        CompositionLocalProvider(LocalContentColor provides Color.White) { content() }
    }
}
