/*
 * Supplies minimap screen icons as composable lambdas, each drawing a Material icon with a content
 * description for accessibility.
 */
package com.torsanix.ui.minimap

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Map
import androidx.compose.material.icons.filled.ZoomIn
import androidx.compose.material.icons.filled.ZoomOut
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * A single object creates each lambda once, so every caller shares the same instances.
 */
internal object ComposableSingletonsMinimapScreen {
    /**
     * The auto-mirrored arrow flips direction in right-to-left layouts.
     */
    val backIcon: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
    }
    val worldMapIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Map, contentDescription = "World Map")
    }
    val zoomInIcon: @Composable () -> Unit = {
        Icon(Icons.Default.ZoomIn, contentDescription = "Zoom In")
    }
    val zoomOutIcon: @Composable () -> Unit = {
        Icon(Icons.Default.ZoomOut, contentDescription = "Zoom Out")
    }
}
