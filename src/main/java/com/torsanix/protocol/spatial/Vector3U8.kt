/*
 * Applies the same linear mapping with 8-bit codes from 0 to 255, and the default bounds are also
 * 0 to 255, so by default a code dequantizes to its own value.
 */
package com.torsanix.protocol.spatial

import kotlin.math.roundToInt
import kotlin.ranges.coerceIn

/**
 * U8 fixed-point 3D vector. Dequantize with default or custom bounds.
 */
object Vector3U8 {
    private const val MAX = 255

    fun dequantize(
        u8X: Int,
        u8Y: Int,
        u8Z: Int,
        minVec: FloatArray = floatArrayOf(0f, 0f, 0f),
        maxVec: FloatArray = floatArrayOf(255f, 255f, 255f)
    ): FloatArray {
        // Example: with bounds 0 to 10, code 51 gives 51 / 255 * 10 = 2.0.
        val x = minVec[0] + (u8X / MAX.toFloat()) * (maxVec[0] - minVec[0])
        val y = minVec[1] + (u8Y / MAX.toFloat()) * (maxVec[1] - minVec[1])
        val z = minVec[2] + (u8Z / MAX.toFloat()) * (maxVec[2] - minVec[2])
        return floatArrayOf(x, y, z)
    }

    fun quantize(
        x: Float,
        y: Float,
        z: Float,
        minVec: FloatArray = floatArrayOf(0f, 0f, 0f),
        maxVec: FloatArray = floatArrayOf(255f, 255f, 255f)
    ): IntArray {
        // Rounds to the nearest code and then clamps, so with the defaults -3.0 becomes 0 and
        // 300.0 becomes 255.
        val u8X = (((x - minVec[0]) / (maxVec[0] - minVec[0])) * MAX).roundToInt().coerceIn(0, MAX)
        val u8Y = (((y - minVec[1]) / (maxVec[1] - minVec[1])) * MAX).roundToInt().coerceIn(0, MAX)
        val u8Z = (((z - minVec[2]) / (maxVec[2] - minVec[2])) * MAX).roundToInt().coerceIn(0, MAX)
        return intArrayOf(u8X, u8Y, u8Z)
    }
}
