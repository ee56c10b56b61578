/*
 * The world route, the hub after sign-in: the avatar's name from the session, the region's from its
 * RegionHandshake, the viewport, and buttons to chat, the minimap, inventory and the world map.
 */
package com.torsanix.ui.world

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.torsanix.LinkpointApp
import com.torsanix.R

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun L2WorldRoute(
    onNavigateToChat: () -> Unit,
    onNavigateToMinimap: () -> Unit,
    onNavigateToInventory: () -> Unit,
    onNavigateToMap: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val app = LinkpointApp.instance
    val region by app.regionInfo.collectAsState()
    val state = WorldUiState(app.sessionManager.avatarName, region?.name ?: stringResource(R.string.unknown_region))
    Column(modifier.fillMaxSize()) {
        Column(Modifier.padding(12.dp)) {
            Text(state.avatarName, style = MaterialTheme.typography.titleMedium)
            Text(state.regionName, style = MaterialTheme.typography.bodyMedium)
        }
        AndroidView({ WorldViewportHost(it) }, Modifier.weight(1f).fillMaxWidth())
        FlowRow(Modifier.padding(8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedButton(onNavigateToChat) { Text(stringResource(R.string.nav_chat)) }
            OutlinedButton(onNavigateToMinimap) { Text(stringResource(R.string.nav_minimap)) }
            OutlinedButton(onNavigateToInventory) { Text(stringResource(R.string.nav_inventory)) }
            OutlinedButton(onNavigateToMap) { Text(stringResource(R.string.nav_world_map)) }
        }
    }
}
