/*
 * Keeps a third-person camera orbiting an avatar. rotate and zoom adjust yaw, pitch and distance,
 * each clamped to its range, and update aims the camera 1.5 units above the avatar, moved by the
 * pan offset. update then places the camera on the sphere around that point, so it should run each
 * frame after input. The world screen's gestures come in as applyOrbit, applyPan (in pan mode) and
 * applyZoom (a pinch's scale factor).
 */
package com.torsanix.world3d

import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.math.Vector3
import kotlin.math.cos
import kotlin.math.sin

class CameraController {
    val position = Vector3(128f, 130f, 30f)
    val target = Vector3(128f, 128f, 25f)

    private var yaw = 0f
    private var pitch = 20f
    private var distance = 5f

    private val minDistance = 1f
    private val maxDistance = 20f
    private val minPitch = -80f
    private val maxPitch = 80f

    /** One-finger drags pan the target instead of orbiting around it. */
    var panMode = false
    private val panOffset = Vector3()

    fun update(dt: Float, avatarPosition: Vector3) {
        target.set(avatarPosition).add(0f, 1.5f, 0f).add(panOffset)

        val pitchRad = pitch * MathUtils.degreesToRadians
        val yawRad = yaw * MathUtils.degreesToRadians

        // Orbit around the target using spherical coordinates
        val x = distance * cos(pitchRad) * sin(yawRad)
        // Positive pitch raises the camera above the target; at the starting pitch of 20° and
        // distance 5 it sits about 1.71 units higher.
        val y = distance * sin(pitchRad)
        val z = distance * cos(pitchRad) * cos(yawRad)

        position.set(
            target.x + x,
            target.y + y,
            target.z + z
        )
    }

    fun rotate(deltaX: Float, deltaY: Float) {
        yaw += deltaX * 0.5f
        pitch -= deltaY * 0.5f
        pitch = pitch.coerceIn(minPitch, maxPitch)
    }

    fun zoom(delta: Float) {
        // A positive delta moves the camera inward, e.g. distance 5 with delta 10 clamps to 1.
        distance -= delta
        distance = distance.coerceIn(minDistance, maxDistance)
    }

    fun applyOrbit(dx: Float, dy: Float) = rotate(dx, dy)

    /** A spread (factor above 1) brings the camera nearer, a pinch takes it away. */
    fun applyZoom(scaleFactor: Float) = zoom(distance - distance / scaleFactor)

    /** Moves the target across the view: [dx] along the camera's right, [dy] up, scaled by the distance. */
    fun applyPan(dx: Float, dy: Float) {
        val yawRad = yaw * MathUtils.degreesToRadians
        val step = distance * PAN_PER_PIXEL
        panOffset.add(-cos(yawRad) * dx * step, dy * step, sin(yawRad) * dx * step)
    }

    private companion object {
        const val PAN_PER_PIXEL = 0.002f
    }
}
