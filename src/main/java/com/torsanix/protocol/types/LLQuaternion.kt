/*
 * LLQuaternion, a rotation as x, y, z, w. On the wire a full rotation is three little-endian F32
 * with w derived from unit length, and a terse one is four U16 codes over -1..1.
 */
package com.torsanix.protocol.types

import com.torsanix.protocol.spatial.Vector3U16
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.sqrt

data class LLQuaternion(val x: Float, val y: Float, val z: Float, val w: Float) {
    companion object {
        fun identity(): LLQuaternion = LLQuaternion(0f, 0f, 0f, 1f)

        /** Three little-endian F32 (x, y, z) at [offset]; w is the non-negative root left over. */
        fun fromBytes(bytes: ByteArray, offset: Int = 0): LLQuaternion {
            val b = ByteBuffer.wrap(bytes, offset, 12).order(ByteOrder.LITTLE_ENDIAN)
            val x = b.float
            val y = b.float
            val z = b.float
            val wSq = 1f - (x * x + y * y + z * z)
            return LLQuaternion(x, y, z, if (wSq > 0f) sqrt(wSq) else 0f)
        }

        /** Four little-endian U16 codes (x, y, z, w) at [offset], each over -1..1. */
        fun fromTerse(bytes: ByteArray, offset: Int): LLQuaternion {
            val lo = floatArrayOf(-1f, -1f, -1f)
            val hi = floatArrayOf(1f, 1f, 1f)
            val v = Vector3U16.dequantize(
                u16At(bytes, offset), u16At(bytes, offset + 2), u16At(bytes, offset + 4), lo, hi,
            )
            return LLQuaternion(v[0], v[1], v[2], Vector3U16.dequantize(u16At(bytes, offset + 6), 0, 0, lo, hi)[0])
        }
    }
}
