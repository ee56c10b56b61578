/*
 * The world screen's overlay, drawn over the viewport by both the world route and the world view:
 * the avatar's and the region's names, and a pending teleport lure with Accept and Decline.
 */
package com.torsanix.ui.world

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.torsanix.teleport.TeleportLure

@Composable
fun WorldOverlay(
    state: WorldUiState,
    modifier: Modifier = Modifier,
    onAcceptLure: (TeleportLure) -> Unit = {},
    onDeclineLure: (TeleportLure) -> Unit = {},
) {
    Column(modifier.padding(12.dp)) {
        Text(state.avatarName, style = MaterialTheme.typography.titleMedium)
        Text(state.regionName, style = MaterialTheme.typography.bodyMedium)
        state.pendingLure?.let { lure ->
            Text("${lure.fromName} offers a teleport to ${lure.regionName}: ${lure.message}")
            Row {
                TextButton(onClick = { onAcceptLure(lure) }) { Text("Accept") }
                TextButton(onClick = { onDeclineLure(lure) }) { Text("Decline") }
            }
        }
    }
}
