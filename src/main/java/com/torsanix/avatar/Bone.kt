package com.torsanix.avatar

import com.torsanix.protocol.types.LLQuaternion
import com.torsanix.protocol.types.LLVector3

// Matrices default to the 4x4 identity (diagonal entries at indices 0, 5, 10, 15).
data class Bone(
    val name: String,
    val index: Int,
    val parent: Bone?,
    val children: List<Bone>,
    val bindPosition: LLVector3,
    val bindRotation: LLQuaternion,
    var position: LLVector3,
    var rotation: LLQuaternion,
    var scale: LLVector3,
    var worldMatrix: FloatArray = FloatArray(16) { if (it % 5 == 0) 1f else 0f },
    var inverseBindMatrix: FloatArray = FloatArray(16) { if (it % 5 == 0) 1f else 0f },
    var skinningMatrix: FloatArray = FloatArray(16) { if (it % 5 == 0) 1f else 0f }
)
