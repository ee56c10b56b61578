/*
 * Holds one joint's share of a blended pose: position, rotation, scale, a weight and a priority,
 * with usage recording which components are set. setJoint reports whether a joint is attached.
 */
package com.torsanix.linden.llcharacter

import com.torsanix.linden.llmath.Quaternion
import com.torsanix.linden.llmath.Vector3

class JointState(var joint: Joint? = null) {
    var usage: UInt = 0u
    var weight = 0f
    var position: Vector3 = Vector3()
    var rotation: Quaternion = Quaternion()
    var scale: Vector3 = Vector3(1f, 1f, 1f)
    var priority = JointPriority.USE_MOTION_PRIORITY

    fun setJoint(joint: Joint?) : Boolean {
        this.joint = joint
        return joint != null
    }
    val jointName: String
        get() = joint?.name ?: ""

    enum class BlendPhase {
        INACTIVE,
        EASE_IN,
        ACTIVE,
        EASE_OUT
    }

    /**
     * Each mask is a distinct bit, so several can be OR-ed into usage.
     */
    enum class Usage(val mask: UInt) {
        POS(0x00000001u),
        ROT(0x00000002u),
        SCALE(0x00000004u)
    }
}
