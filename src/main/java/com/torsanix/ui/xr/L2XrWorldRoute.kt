/*
 * The world for a headset: the world route's names and viewport, with the headset's head pose
 * (its turn about the up axis) and each hand controller's trigger and grip, and a way back.
 */
package com.torsanix.ui.xr

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.torsanix.ui.world.WorldOverlay
import com.torsanix.ui.world.WorldViewportHost
import com.torsanix.ui.world.worldUiState
import com.torsanix.xr.HeadPose
import com.torsanix.xr.XrHeadset
import kotlin.math.atan2
import kotlin.math.roundToInt

@Composable
fun L2XrWorldRoute(onBack: () -> Unit, modifier: Modifier = Modifier) {
    val head by remember { XrHeadset.headPoses() }.collectAsState(null)
    val hands by remember { XrHeadset.controllers() }.collectAsState(emptyList())
    Column(modifier.fillMaxSize()) {
        WorldOverlay(worldUiState())
        AndroidView({ WorldViewportHost(it) }, Modifier.weight(1f).fillMaxWidth())
        Column(Modifier.padding(12.dp)) {
            head?.let { Text("Head turned ${yawDegrees(it)}°") }
            hands.forEach { Text("${it.hand.name.lowercase()} hand: trigger ${it.triggerValue}, grip ${it.gripValue}") }
            Button(onBack) { Text("Leave XR") }
        }
    }
}

/** The head's turn about the up axis, in whole degrees, from its orientation quaternion (x, y, z, w). */
private fun yawDegrees(pose: HeadPose): Int =
    Math.toDegrees(2.0 * atan2(pose.orientation[1].toDouble(), pose.orientation[3].toDouble())).roundToInt()
