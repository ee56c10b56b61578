/*
 * The world screen's overlay, drawn over the viewport by both the world route and the world view:
 * the avatar's and the region's names.
 */
package com.torsanix.ui.world

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun WorldOverlay(state: WorldUiState, modifier: Modifier = Modifier) {
    Column(modifier.padding(12.dp)) {
        Text(state.avatarName, style = MaterialTheme.typography.titleMedium)
        Text(state.regionName, style = MaterialTheme.typography.bodyMedium)
    }
}
