/*
 * Blend priority of a joint state; USE_MOTION_PRIORITY (-1) takes the priority of the motion that
 * owns the state.
 */
package com.torsanix.linden.llcharacter

enum class JointPriority(val value: Int) {
    USE_MOTION_PRIORITY(-1),
}
