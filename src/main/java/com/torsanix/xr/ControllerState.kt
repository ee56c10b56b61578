/*
 * Snapshot of one hand controller: pose arrays, trigger and grip values, thumbstick array and a
 * buttons integer.
 */
package com.torsanix.xr

data class ControllerState(
    val hand: Hand,
    val position: FloatArray,
    val orientation: FloatArray,
    val triggerValue: Float,
    val gripValue: Float,
    val thumbstick: FloatArray,
    val buttons: Int
) {
    enum class Hand { LEFT, RIGHT }
}
