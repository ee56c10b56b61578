/*
 * One ImprovedTerseObjectUpdate block: where an object or avatar is and how it moves.
 */
package com.torsanix.protocol.messages

import com.torsanix.protocol.types.LLQuaternion
import com.torsanix.protocol.types.LLVector3

data class TerseUpdateData(
    val localId: Int,
    val isSitting: Boolean,
    val position: LLVector3,
    val velocity: LLVector3,
    val acceleration: LLVector3,
    val rotation: LLQuaternion,
    val angularVelocity: LLVector3
)
