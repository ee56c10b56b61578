package com.torsanix.assets

/**
 * Result of cache clear operation.
 */
data class ClearResult(
    val clearedBytes: Long,
    val clearedFiles: Int,
    val errors: Int,
    val success: Boolean
)
