/*
 * Holds one WorldStateData snapshot in Compose state and replaces it whole on every change, so
 * composables reading it recompose. Single-field mutators swap one value. update advances one
 * frame from two stick offsets: it moves and clamps the avatar, turns it, places the camera behind
 * it and adds to the clock. rememberWorldState keeps one instance across recompositions.
 */
package com.torsanix.world3d

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import dev.romainguy.kotlin.math.Float3
import kotlin.math.cos
import kotlin.math.sin

/**
 * Manages the raw world data and spatial constants.
 */
class WorldState {
    /**
     * Only this class can assign it, and every write is a copy, so readers never see a
     * half-updated snapshot.
     */
    var data by mutableStateOf(WorldStateData())
        private set

    // World Constants
    val WORLD_SIZE = 256f
    val TERRAIN_SCALE = 1f

    // Core Mutators
    fun updateAvatarPosition(newPos: Float3) {
        data = data.copy(avatarPosition = newPos)
    }

    fun updateAvatarRotation(newRot: Float) {
        data = data.copy(avatarRotation = newRot)
    }

    fun updateCameraPosition(newPos: Float3) {
        data = data.copy(cameraPosition = newPos)
    }

    /**
     * The "Flight" Logic: Translates Joystick inputs into world coordinates.
     */
    fun update(deltaTime: Float, leftStick: Offset, rightStick: Offset) {
        // 1. Translation (Left Stick)
        // We move the avatar based on current rotation to feel intuitive
        val moveSpeed = 50f * deltaTime
        // The stick's y goes forward along the heading (cos, sin) on the ground's (x, z), where the
        // camera behind looks, and its x across it (-sin, cos); with deltaTime 0.1 the speed is 5, so
        // stick y 1 at rotation 0 adds 5 to x and stick x 1 adds 5 to z.
        val rot = data.avatarRotation
        val newX = data.avatarPosition.x + (leftStick.y * cos(rot) - leftStick.x * sin(rot)) * moveSpeed
        val newZ = data.avatarPosition.z + (leftStick.y * sin(rot) + leftStick.x * cos(rot)) * moveSpeed
        // Only x and z are clamped to 0..256; height follows right stick y with no limit.
        val newPos = Float3(newX.coerceIn(0f, WORLD_SIZE), data.avatarPosition.y + (rightStick.y * moveSpeed), newZ.coerceIn(0f, WORLD_SIZE))

        // 2. Rotation (Right Stick)
        val newRot = data.avatarRotation + (rightStick.x * 2f * deltaTime)

        // 3. Camera Orbit
        // Place the camera behind the avatar
        val camDist = 15f
        // Camera sits 15 units back along the new heading and 5 above; cameraTarget is left
        // unchanged.
        val camPos = Float3(
            newPos.x - (cos(newRot) * camDist),
            newPos.y + 5f,
            newPos.z - (sin(newRot) * camDist)
        )

        // Update State
        data = data.copy(
            avatarPosition = newPos,
            avatarRotation = newRot,
            cameraPosition = camPos,
            worldTime = data.worldTime + deltaTime
        )
    }

    fun toggleCameraMode() {
        // Logic for toggling camera modes would go here
    }

}

@Composable
fun rememberWorldState(): WorldState = remember { WorldState() }
