package com.torsanix.assets

/**
 * Data class for skin bind data used in skeletal animation.
 */
data class SkinData(
    val jointNames: List<String>,           // List of joint/bone names
    val bindShapeMatrix: FloatArray,        // 4x4 bind shape matrix
    val inverseBindMatrices: List<FloatArray> // List of 4x4 matrices, one per joint
)
