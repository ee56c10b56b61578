/*
 * Turns three signed 16-bit components into a unit quaternion ordered x, y, z, w, deriving w from
 * the unit-length rule and then renormalizing.
 */
package com.torsanix.protocol.spatial

/**
 * Unpack 16-bit packed quaternion. Reconstructs W assuming unit length; ensures normalized output.
 */
object PackedQuaternion {
    fun unpack16(xI16: Short, yI16: Short, zI16: Short): FloatArray {
        val x = xI16 / 32767f
        val y = yI16 / 32767f
        val z = zI16 / 32767f
        val wSq = 1f - (x * x + y * y + z * z)
        // If x, y and z already reach unit length, w becomes 0 and the divide below scales them
        // back.
        val w = if (wSq > 0f) kotlin.math.sqrt(wSq) else 0f
        // Normalize
        val len = kotlin.math.sqrt(x * x + y * y + z * z + w * w)
        return if (len > 0f) {
            floatArrayOf(x / len, y / len, z / len, w / len)
        } else {
            floatArrayOf(0f, 0f, 0f, 1f)
        }
    }
}
