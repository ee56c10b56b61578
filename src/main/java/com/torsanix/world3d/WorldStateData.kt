/*
 * Immutable snapshot of avatar and camera placement plus elapsed world time, defaulting near the
 * centre of WorldState's 256-unit world.
 */
package com.torsanix.world3d

import dev.romainguy.kotlin.math.Float3

data class WorldStateData(
    val avatarPosition: Float3 = Float3(128f, 128f, 25f),
    val avatarRotation: Float = 0f,
    val cameraPosition: Float3 = Float3(128f, 130f, 30f),
    val cameraTarget: Float3 = Float3(128f, 128f, 25f),
    val worldTime: Float = 0f
)
