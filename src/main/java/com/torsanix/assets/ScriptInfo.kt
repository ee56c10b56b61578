/*
 * Snapshot of a script's state and resource use.
 */
package com.torsanix.assets

import java.util.UUID

/**
 * Information about a script
 */
data class ScriptInfo(
    val itemId: UUID,
    val name: String,
    val isRunning: Boolean,
    val isMono: Boolean,
    val memoryUsed: Int,
    val memoryLimit: Int,
    val timeUsed: Float
) {
    /**
     * Zero memoryLimit yields Infinity or NaN, not an exception.
     */
    val memoryPercentage: Float
        get() = memoryUsed.toFloat() / memoryLimit.toFloat() * 100f
    
    /**
     * Integer division truncates: 1500 and 4096 give "1KB / 4KB".
     */
    val memoryDisplay: String
        get() = "${memoryUsed / 1024}KB / ${memoryLimit / 1024}KB"
}
