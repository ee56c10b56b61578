/*
 * Pairs a Float time with a FloatArray of values as read-only data class properties.
 */
package com.torsanix.assets

data class AnimationKey(
    val time: Float,
    val value: FloatArray
)
