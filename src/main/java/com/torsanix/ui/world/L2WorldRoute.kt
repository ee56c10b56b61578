/*
 * The world route, the hub after sign-in: the avatar's name from the session, the region's from its
 * RegionHandshake, the viewport, and buttons to chat, the minimap, inventory, the world map and the
 * full world view (WorldViewActivity: movement, camera, HUD and the drawer).
 */
package com.torsanix.ui.world

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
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
    val context = LocalContext.current
    Column(modifier.fillMaxSize()) {
        WorldOverlay(worldUiState())
        AndroidView({ WorldViewportHost(it) }, Modifier.weight(1f).fillMaxWidth())
        FlowRow(Modifier.padding(8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedButton(onNavigateToChat) { Text(stringResource(R.string.nav_chat)) }
            OutlinedButton(onNavigateToMinimap) { Text(stringResource(R.string.nav_minimap)) }
            OutlinedButton(onNavigateToInventory) { Text(stringResource(R.string.nav_inventory)) }
            OutlinedButton(onNavigateToMap) { Text(stringResource(R.string.nav_world_map)) }
            Button({ context.startActivity(Intent(context, WorldViewActivity::class.java)) }) {
                Text(stringResource(R.string.enter_world))
            }
        }
    }
}

/** The world's state as the session and the region give it, for the routes that show the world. */
@Composable
internal fun worldUiState(): WorldUiState {
    val app = LinkpointApp.instance
    val region by app.regionInfo.collectAsState()
    return WorldUiState(app.sessionManager.avatarName, region?.name ?: stringResource(R.string.unknown_region))
}
