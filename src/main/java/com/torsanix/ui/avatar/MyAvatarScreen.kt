/*
 * My avatar: the appearance editor (shape and colour sliders over AvatarAppearance), a rebake of
 * the agent's bakes on the region, and the way to the outfit composer to change clothing.
 */
package com.torsanix.ui.avatar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The avatar's shape and colours, each from 0 to 1 as the viewer's sliders hold them. */
data class AvatarAppearance(
    val height: Float = 0.5f,
    val bodyThickness: Float = 0.5f,
    val headSize: Float = 0.5f,
    val skinTone: Float = 0.5f,
    val hairColor: Float = 0.5f,
    val eyeColor: Float = 0.5f,
)

/**
 * Holds no state: it draws the appearance it is given and reports each slider move as a whole new
 * AvatarAppearance through onAppearanceUpdate, so the caller must keep that value and pass it
 * back, or the slider snaps back. Rebake, clothing and back are only forwarded to the caller.
 */
@Composable
fun MyAvatarScreen(
    appearance: AvatarAppearance,
    onAppearanceUpdate: (AvatarAppearance) -> Unit,
    onRebake: () -> Unit,
    onEditClothing: () -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    /**
     * The column scrolls, so all six sliders and both buttons stay reachable on a short screen;
     * the padding comes after verticalScroll, so it pads the content inside the scrolling area.
     */
    Column(
        modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
            Text("My avatar", style = MaterialTheme.typography.titleLarge)
        }
        // Each slider copies the current appearance with one field changed, so the other five
        // values stay as they were last passed in.
        AppearanceSlider("Height", appearance.height) { onAppearanceUpdate(appearance.copy(height = it)) }
        AppearanceSlider("Body thickness", appearance.bodyThickness) {
            onAppearanceUpdate(appearance.copy(bodyThickness = it))
        }
        AppearanceSlider("Head size", appearance.headSize) { onAppearanceUpdate(appearance.copy(headSize = it)) }
        AppearanceSlider("Skin tone", appearance.skinTone) { onAppearanceUpdate(appearance.copy(skinTone = it)) }
        AppearanceSlider("Hair colour", appearance.hairColor) { onAppearanceUpdate(appearance.copy(hairColor = it)) }
        AppearanceSlider("Eye colour", appearance.eyeColor) { onAppearanceUpdate(appearance.copy(eyeColor = it)) }
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            Button(onClick = onRebake) { Text("Rebake") }
            OutlinedButton(onClick = onEditClothing) { Text("Edit clothing") }
        }
    }
}

/**
 * Emits the label and the slider as siblings straight into the caller's Column, with no wrapper,
 * so they are spaced by its 8 dp like every other row.
 */
@Composable
private fun AppearanceSlider(label: String, value: Float, onChange: (Float) -> Unit) {
    // The percentage is truncated, not rounded: 0.456 shows as 45%, 1.0 as 100%.
    Text("$label: ${(value * 100).toInt()}%", style = MaterialTheme.typography.bodyMedium)
    // The slider's default range is 0 to 1, the same as the AvatarAppearance values, and onChange
    // is called on every move while dragging.
    Slider(value = value, onValueChange = onChange)
}
