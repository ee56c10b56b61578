/*
 * Holds two joint names together with a chain length, an integer constraint and an offset array.
 */
package com.torsanix.assets

data class AnimationConstraint(
    val chainLength: Int,
    val constraint: Int,
    val sourceJoint: String,
    val targetJoint: String,
    val targetOffset: FloatArray
)
