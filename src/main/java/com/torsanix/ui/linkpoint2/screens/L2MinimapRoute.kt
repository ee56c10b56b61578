/*
 * The minimap route: the region from above (north up) around the user, zoomed in or out by the
 * buttons, with the user and the other avatars as dots (friends green), the user's coordinates
 * below, and a button to the world map.
 */
package com.torsanix.ui.linkpoint2.screens

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.torsanix.LinkpointApp
import com.torsanix.R
import com.torsanix.ui.minimap.ComposableSingletonsMinimapScreen as MinimapIcons

/**
 * Side of a region in the units the positions use; at zoom 1 the whole region fits the canvas's
 * shorter side.
 */
private const val REGION_SIZE = 256f

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun L2MinimapRoute(onBack: () -> Unit, onOpenMap: () -> Unit, modifier: Modifier = Modifier) {
    // Without a running app instance the route composes nothing at all.
    val app = LinkpointApp.instanceOrNull ?: return
    // The same source as the people-nearby route, so the dots and that list always come from one
    // set of positions.
    val (positions, people) = rememberNearbyPeople(app)
    // Zoom starts at 1 and only ever takes the values 1, 2, 4 or 8, through the buttons below.
    var zoom by remember { mutableFloatStateOf(1f) }
    Scaffold(
        modifier,
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.minimap)) },
                navigationIcon = { IconButton(onClick = onBack, content = MinimapIcons.backIcon) },
                actions = { IconButton(onClick = onOpenMap, content = MinimapIcons.worldMapIcon) },
            )
        },
    ) { padding ->
        Column(Modifier.padding(padding), horizontalAlignment = Alignment.CenterHorizontally) {
            val self = positions.self
            // When the user's position is not known yet, the view centres on the middle of the
            // region, (128, 128).
            val centre = self?.let { Offset(it.x, it.y) } ?: Offset(REGION_SIZE / 2, REGION_SIZE / 2)
            Canvas(
                Modifier.fillMaxWidth().aspectRatio(1f).padding(16.dp).clipToBounds().background(Color(0xFF2E4A3A)),
            ) {
                // Pixels per region unit, e.g. a 512-pixel canvas gives 2 at zoom 1, so all 256
                // units fit, and 16 at zoom 8, so only 32 units across show.
                val scale = size.minDimension / REGION_SIZE * zoom
                // Maps region coordinates to canvas pixels around the view's centre; y is flipped
                // because region y grows north while canvas y grows down, e.g. centre (128, 128),
                // scale 2 and a 512-pixel canvas put (138, 148) at (276, 216).
                fun at(x: Float, y: Float) =
                    Offset(center.x + (x - centre.x) * scale, center.y - (y - centre.y) * scale)
                // at(0, 256) is the region's north-west corner, the top-left of the square;
                // whatever falls outside the canvas is cut off by clipToBounds.
                drawRect(Color(0xFF5B8A5B), at(0f, REGION_SIZE), Size(REGION_SIZE * scale, REGION_SIZE * scale))
                for (p in people) {
                    // Anyone with no entry in the coarse positions gets no dot.
                    val spot = positions.others[p.id] ?: continue
                    // Dot radii are fixed canvas pixels and do not grow with zoom.
                    drawCircle(if (p.isFriend) Color(0xFF66BB6A) else Color(0xFFFFA726), 7f, at(spot.x, spot.y))
                }
                // The user's dot is drawn after the others so it stays on top where they overlap.
                if (self != null) drawCircle(Color(0xFF42A5F5), 9f, at(self.x, self.y))
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Halving stops at 1: 2 goes to 1 and 1 stays 1.
                IconButton(onClick = { zoom = (zoom / 2).coerceAtLeast(1f) }, content = MinimapIcons.zoomOutIcon)
                // Coordinates are rounded to whole units, and an ellipsis shows until the user's
                // position arrives.
                Text(self?.let { "%.0f, %.0f, %.0f".format(it.x, it.y, it.z) } ?: "…")
                // Doubling stops at 8: 1, 2, 4, 8, then 8 again.
                IconButton(onClick = { zoom = (zoom * 2).coerceAtMost(8f) }, content = MinimapIcons.zoomInIcon)
            }
        }
    }
}
