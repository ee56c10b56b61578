/*
 * Blend priority of a joint state; USE_MOTION_PRIORITY takes the priority of the motion that owns
 * the state.
 */
package com.torsanix.linden.llcharacter

enum class JointPriority {
    USE_MOTION_PRIORITY,
}
