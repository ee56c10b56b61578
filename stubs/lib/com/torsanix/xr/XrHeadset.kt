/*
 * Stand-in for the XR headset (a device these machines lack): it feeds a head pose at eye height
 * that turns slowly about the up axis, and two idle hand controllers, ten times a second.
 */
package com.torsanix.xr

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlin.math.cos
import kotlin.math.sin

object XrHeadset {
    fun headPoses(): Flow<HeadPose> = flow {
        var yaw = 0f
        while (true) {
            val orientation = floatArrayOf(0f, sin(yaw / 2), 0f, cos(yaw / 2))
            emit(HeadPose(floatArrayOf(0f, 1.6f, 0f), orientation, System.nanoTime()))
            yaw += 0.02f
            delay(100)
        }
    }.flowOn(Dispatchers.Default)

    fun controllers(): Flow<List<ControllerState>> = flow {
        while (true) {
            emit(ControllerState.Hand.values().map { hand ->
                ControllerState(hand, floatArrayOf(if (hand == ControllerState.Hand.LEFT) -0.2f else 0.2f, 1.2f, -0.3f),
                    floatArrayOf(0f, 0f, 0f, 1f), 0f, 0f, floatArrayOf(0f, 0f), 0)
            })
            delay(100)
        }
    }.flowOn(Dispatchers.Default)
}
