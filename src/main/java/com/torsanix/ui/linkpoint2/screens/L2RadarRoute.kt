/*
 * The radar route: the avatars nearby as blips around the user (north up, the ring at the farthest
 * one, at least 32 m), friends and strangers in their own colours, and a row a blip with distance,
 * bearing and height above or below the user.
 */
package com.torsanix.ui.linkpoint2.screens

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.background
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.torsanix.LinkpointApp
import com.torsanix.R
import com.torsanix.ui.radar.BlipType
import com.torsanix.ui.radar.RadarBlip
import com.torsanix.world.NearbyAvatars
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sin

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun L2RadarRoute(onBack: () -> Unit, modifier: Modifier = Modifier) {
    val app = LinkpointApp.instanceOrNull ?: return
    val (positions, people) = rememberNearbyPeople(app)
    // Maps each nearby person's key to their name and friend flag for radarBlips to look up. An
    // avatar with a position but no entry here gets a placeholder name and counts as a stranger.
    val blips = radarBlips(positions, people.associate { it.id to (it.name to it.isFriend) })
    Scaffold(
        modifier,
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.radar)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                },
            )
        },
    ) { padding ->
        Column(Modifier.padding(padding)) {
            // The outer ring's scale in metres is the farthest blip's distance, but never below
            // 32. If the farthest avatar is at 20 m, the scale is 32 and that blip sits at 0.625
            // of the radius. At 50 m the scale is 50 and the blip lands on the ring. With no blips
            // the scale is 32.
            val range = maxOf(32f, blips.maxOfOrNull { it.distance } ?: 0f)
            val ring = MaterialTheme.colorScheme.outline
            Canvas(Modifier.fillMaxWidth().aspectRatio(1f).padding(24.dp)) {
                val r = size.minDimension / 2
                drawCircle(ring, r, center, style = Stroke(2f))
                // The inner ring marks half the range.
                drawCircle(ring, r / 2, center, style = Stroke(1f))
                for (b in blips) {
                    val rad = Math.toRadians(b.bearing.toDouble())
                    // Bearing 0 is north and is drawn upward. x adds sin and y subtracts cos
                    // because screen y grows downward. So bearing 90 puts the dot d pixels right
                    // of centre, and bearing 180 puts it d pixels below.
                    val d = b.distance / range * r
                    // The user's own blip has distance 0, so it sits at the centre and is drawn
                    // slightly larger than the others.
                    drawCircle(
                        blipColor(b.type),
                        if (b.type == BlipType.SELF) 10f else 8f,
                        Offset(center.x + d * sin(rad).toFloat(), center.y - d * cos(rad).toFloat()),
                    )
                }
            }
            LazyColumn {
                // The user's own entry is left out of the list. Keys are the avatar ids, which
                // LazyColumn requires to be unique, so each avatar may appear only once in
                // positions.others.
                items(blips.filter { it.type != BlipType.SELF }, key = { it.id }) { b ->
                    Row(
                        Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Box(Modifier.size(12.dp).background(blipColor(b.type), CircleShape))
                        Spacer(Modifier.width(12.dp))
                        // The trailing text prints the bearing in whole degrees and the height
                        // with an explicit sign. For example, bearing 45.4 with altitude -3.2
                        // reads 45° -3 m, and altitude 2.6 reads +3 m.
                        Text(b.name, Modifier.weight(1f))
                        Text(
                            stringResource(R.string.distance_meters, b.distance) +
                                "  %.0f°  %+.0f m".format(b.bearing, b.altitude),
                        )
                    }
                }
            }
        }
    }
}

/** The user and each avatar nearby: horizontal distance, bearing clockwise from north, height difference. */
internal fun radarBlips(
    positions: NearbyAvatars.Positions,
    people: Map<java.util.UUID, Pair<String, Boolean>>,
): List<RadarBlip> {
    // Without the user's own position there is nothing to measure from, so no blips are returned
    // at all, not even the user's.
    val self = positions.self ?: return emptyList()
    // sortedBy binds to the mapped list before the concatenation. So the user's blip always stays
    // first, and only the others are sorted nearest first.
    return listOf(RadarBlip("self", "You", BlipType.SELF, 0f, 0f, 0f)) + positions.others.map { (id, at) ->
        val (name, friend) = people[id] ?: ("…" to false)
        // atan2 takes the east offset first and the north offset second, so the angle runs
        // clockwise from north. 10 m east gives 90 and 5 m south gives 180. 3 m west gives -90,
        // which adding 360 and taking % 360 turns into 270. Distance uses x and y only; the height
        // difference is reported separately and is positive when the avatar is above the user.
        val bearing = Math.toDegrees(atan2((at.x - self.x).toDouble(), (at.y - self.y).toDouble())).toFloat()
        RadarBlip(
            id.toString(),
            name,
            if (friend) BlipType.FRIEND else BlipType.STRANGER,
            hypot(at.x - self.x, at.y - self.y),
            (bearing + 360) % 360,
            at.z - self.z,
        )
    }.sortedBy { it.distance }
}

/**
 * The canvas dots and the list swatches both take their colour from here, so the two always match.
 * Each type has one fixed colour.
 */
private fun blipColor(type: BlipType) = when (type) {
    BlipType.SELF -> Color(0xFF1E88E5)
    BlipType.FRIEND -> Color(0xFF43A047)
    BlipType.STRANGER -> Color(0xFFFB8C00)
    BlipType.OBJECT -> Color(0xFF9E9E9E)
}
