/*
 * Immutable per-frame input snapshot whose fields all default to neutral.
 */
package com.torsanix.world3d

data class InputState(
    val moveX: Float = 0f,
    val moveY: Float = 0f,
    val lookX: Float = 0f,
    val lookY: Float = 0f,
    val jumping: Boolean = false,
    val flying: Boolean = false
)
