/*
 * Free-standing vector helpers over LLVector3 for angles, parallel tests, distances and
 * projections, built on its dot, cross, length and distance methods. projectedVec is the core that
 * parallelComponent and orthogonalComponent reuse, and both projection helpers return the zero
 * vector rather than divide by a near-zero length.
 */
package com.torsanix.protocol.types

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
fun areParallel(a: LLVector3, b: LLVector3, epsilon: Float = 1e-12f): Boolean {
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
