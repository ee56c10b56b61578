/*
 * Holds memory and disk cache counters and derives the memory hit rate from the hit and miss
 * counts.
 */
package com.torsanix.assets

/**
 * Cache statistics.
 */
data class CacheStats(
    val memorySizeBytes: Long,
    val memoryMaxBytes: Long,
    val memoryHitCount: Int,
    val memoryMissCount: Int,
    val diskSizeBytes: Long,
    val diskAssetCount: Int
) {
    /**
     * Returns 0 when there were no lookups, so it never divides by zero; for example, 3 hits and 1
     * miss give 0.75.
     */
    val memoryHitRate: Float
        get() = if (memoryHitCount + memoryMissCount > 0) {
            memoryHitCount.toFloat() / (memoryHitCount + memoryMissCount)
        } else 0f
}
