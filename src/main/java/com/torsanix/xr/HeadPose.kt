/*
 * Head position and orientation arrays paired with a Long timestamp.
 */
package com.torsanix.xr

data class HeadPose(
    val position: FloatArray,
    val orientation: FloatArray,
    val timestamp: Long
)
