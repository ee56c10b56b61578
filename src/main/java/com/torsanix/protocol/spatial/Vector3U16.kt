/*
 * Maps three floats to and from unsigned 16-bit codes spread linearly over a per-axis box, by
 * default -128 to 128 on every axis. Quantize and dequantize undo each other up to rounding only
 * when both get the same bounds.
 */
package com.torsanix.protocol.spatial

import kotlin.math.roundToInt
import kotlin.ranges.coerceIn

/**
 * U16 fixed-point vector. Dequantize with default or custom bounds.
 */
object Vector3U16 {
    private const val MAX = 65535

    fun dequantize(
        u16X: Int,
        u16Y: Int,
        u16Z: Int,
        minVec: FloatArray = floatArrayOf(-128f, -128f, -128f),
        maxVec: FloatArray = floatArrayOf(128f, 128f, 128f)
    ): FloatArray {
        // Example: code 32767 with the default bounds gives -128 + (32767 / 65535) * 256 ≈ -0.002,
        // not exactly 0.
        val x = minVec[0] + (u16X / MAX.toFloat()) * (maxVec[0] - minVec[0])
        val y = minVec[1] + (u16Y / MAX.toFloat()) * (maxVec[1] - minVec[1])
        val z = minVec[2] + (u16Z / MAX.toFloat()) * (maxVec[2] - minVec[2])
        return floatArrayOf(x, y, z)
    }

    fun quantize(
        x: Float,
        y: Float,
        z: Float,
        minVec: FloatArray = floatArrayOf(-128f, -128f, -128f),
        maxVec: FloatArray = floatArrayOf(128f, 128f, 128f)
    ): IntArray {
        // Out-of-box values are clamped, so x = 200 gives (328 / 256) * 65535 ≈ 83966, stored as
        // 65535.
        val u16X = (((x - minVec[0]) / (maxVec[0] - minVec[0])) * MAX).roundToInt().coerceIn(0, MAX)
        val u16Y = (((y - minVec[1]) / (maxVec[1] - minVec[1])) * MAX).roundToInt().coerceIn(0, MAX)
        val u16Z = (((z - minVec[2]) / (maxVec[2] - minVec[2])) * MAX).roundToInt().coerceIn(0, MAX)
        return intArrayOf(u16X, u16Y, u16Z)
    }
}
