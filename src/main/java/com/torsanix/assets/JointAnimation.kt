package com.torsanix.assets

/**
 * Animation data
 */
data class JointAnimation(
    val jointName: String,
    val priority: Int,
    val rotationKeys: List<AnimationKey>,
    val positionKeys: List<AnimationKey>
)
