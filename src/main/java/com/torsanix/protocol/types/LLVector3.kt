/*
 * LLVector3, the three-float vector of the simulator messages (read little-endian from the wire,
 * or as three U16 codes over a range in the terse forms), and free-standing vector helpers over it
 * for angles, parallel tests, distances and projections, built on its dot, cross, length and
 * distance methods. projectedVec is the core that parallelComponent and orthogonalComponent reuse,
 * and both projection helpers return the zero vector rather than divide by a near-zero length.
 */
package com.torsanix.protocol.types

import com.torsanix.protocol.spatial.Vector3U16
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.sqrt

data class LLVector3(val x: Float, val y: Float, val z: Float) {
    fun dot(o: LLVector3): Float = x * o.x + y * o.y + z * o.z
    fun cross(o: LLVector3): LLVector3 = LLVector3(y * o.z - z * o.y, z * o.x - x * o.z, x * o.y - y * o.x)
    fun length(): Float = sqrt(dot(this))
    /** A zero-length vector stays zero. */
    fun normalize(): LLVector3 = length().let { if (it > 0f) this / it else this }
    fun distance(o: LLVector3): Float = sqrt(distanceSquared(o))
    fun distanceSquared(o: LLVector3): Float = (this - o).dot(this - o)
    operator fun times(s: Float): LLVector3 = LLVector3(x * s, y * s, z * s)
    operator fun div(s: Float): LLVector3 = LLVector3(x / s, y / s, z / s)
    operator fun minus(o: LLVector3): LLVector3 = LLVector3(x - o.x, y - o.y, z - o.z)

    companion object {
        fun zero(): LLVector3 = LLVector3(0f, 0f, 0f)

        /** Three little-endian F32 at [offset], as a vector field is sent. */
        fun fromBytes(bytes: ByteArray, offset: Int = 0): LLVector3 {
            val b = ByteBuffer.wrap(bytes, offset, 12).order(ByteOrder.LITTLE_ENDIAN)
            return LLVector3(b.float, b.float, b.float)
        }

        /**
         * Three little-endian U16 codes at [offset], spread over -rangeX..rangeX for x and z and
         * -rangeY..rangeY for y, as the terse velocity, acceleration and spin are sent.
         */
        fun fromTerse(bytes: ByteArray, offset: Int, rangeX: Float, rangeY: Float = rangeX): LLVector3 {
            val v = Vector3U16.dequantize(
                u16At(bytes, offset), u16At(bytes, offset + 2), u16At(bytes, offset + 4),
                floatArrayOf(-rangeX, -rangeY, -rangeX), floatArrayOf(rangeX, rangeY, rangeX)
            )
            return LLVector3(v[0], v[1], v[2])
        }
    }
}

/** The little-endian U16 code at [offset]. */
internal fun u16At(bytes: ByteArray, offset: Int): Int =
    (bytes[offset].toInt() and 0xFF) or ((bytes[offset + 1].toInt() and 0xFF) shl 8)

/**
 * Scalar-vector multiplication: `scalar * vector`
 */
operator fun Float.times(v: LLVector3): LLVector3 = LLVector3(this * v.x, this * v.y, this * v.z)

/**
 * Gets the angle between the two vectors in radians.
 */
fun angleBetween(a: LLVector3, b: LLVector3): Float {
    val dot = a.dot(b)
    val crossLen = a.cross(b).length()
    // atan2 of |a×b| and a·b yields an angle in [0, π]; perpendicular unit vectors give atan2(1,
    // 0) = π/2.
    return kotlin.math.atan2(crossLen.toDouble(), dot.toDouble()).toFloat()
}

/**
 * Checks if two vectors are parallel within an epsilon.
 */
fun areParallel(a: LLVector3, b: LLVector3, epsilon: Float = 1e-5f): Boolean {
    // If they are parallel, the absolute value of dot(normA, normB) == 1
    // Check if 1 - |dot| is small enough to be considered parallel
    val dot = kotlin.math.abs(a.normalize().dot(b.normalize()))
    // Opposite directions count as parallel: (1,0,0) and (-2,0,0) give |dot| = 1, so 1 - 1 = 0
    // passes.
    return (1f - dot) < epsilon
}

/**
 * Gets the distance between the two vectors.
 */
fun distVec(a: LLVector3, b: LLVector3): Float = a.distance(b)

/**
 * Gets the squared distance between the two vectors.
 */
fun distVecSquared(a: LLVector3, b: LLVector3): Float = a.distanceSquared(b)

/**
 * Gets the squared distance between the two vectors on the XY plane.
 */
fun distVecSquared2D(a: LLVector3, b: LLVector3): Float {
    val dx = a.x - b.x
    val dy = a.y - b.y
    // Z is ignored: (0,0,5) and (3,4,0) give 25.
    return dx * dx + dy * dy
}

/**
 * Projects vector 'a' onto vector 'b'.
 *
 * Formula: `(a · b / |b|²) * b`
 */
fun projectedVec(a: LLVector3, b: LLVector3): LLVector3 {
    val lenSq = b.dot(b)
    // The negated test also returns zero when lenSq is NaN.
    if (!(lenSq > 1e-12f)) return LLVector3.zero()
    // a=(2,3,0), b=(1,0,0): lenSq=1, a·b=2, giving (2,0,0).
    return b * (a.dot(b) / lenSq)
}

/**
 * Inverse projection which can be used to reverse a scale-only vector projection.
 *
 * Given a direction vector 'a' and a known projection vector 'b', returns the
 * original vector whose projection onto 'a' is 'b'.
 */
fun inverseProjVec(a: LLVector3, b: LLVector3): LLVector3 {
    val normA = a.normalize()
    val bLen = b.length()
    val normB = if (bLen > 0f) b / bLen else LLVector3.zero()
    val dot = normA.dot(normB)
    if (!(kotlin.math.abs(dot) > 1e-12f)) return LLVector3.zero()
    // a=(1,0,0), b=(1,1,0): bLen=√2, dot=1/√2, giving (2,0,0).
    return normA * (bLen / dot)
}

/**
 * Calculates the component of vector 'a' which is parallel to vector 'b'.
 */
fun parallelComponent(a: LLVector3, b: LLVector3): LLVector3 {
    return projectedVec(a, b)
}

/**
 * Calculates the projection of vector `a` onto the plane whose normal is vector `b`,
 * i.e. the component of 'a' that is orthogonal to 'b'.
 */
fun orthogonalComponent(a: LLVector3, b: LLVector3): LLVector3 {
    // A zero-length b leaves a unchanged.
    return a - projectedVec(a, b)
}
