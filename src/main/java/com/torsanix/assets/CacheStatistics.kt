/*
 * Holds a snapshot of cache usage: total and per-category sizes and counts, the size limit, usage
 * percent and free space. It also formats the total and maximum sizes for display, using
 * 1024-based units and the default locale's number format.
 */
package com.torsanix.assets

/**
 * Statistics about current cache usage.
 */
data class CacheStatistics(
    val totalSizeBytes: Long,
    val totalFileCount: Int,
    val texturesSizeBytes: Long,
    val texturesCount: Int,
    val meshesSizeBytes: Long,
    val meshesCount: Int,
    val soundsSizeBytes: Long,
    val soundsCount: Int,
    val animationsSizeBytes: Long,
    val animationsCount: Int,
    val generalSizeBytes: Long,
    val generalCount: Int,
    val maxSizeBytes: Long,
    val usagePercent: Int,
    val availableSpaceBytes: Long,
    val isLowSpace: Boolean,
) {
    /**
     * Formatted total size string.
     */
    val formattedTotalSize: String
        get() = when {
            // The total shows two decimals in GB. For example, 2684354560 bytes gives "2.50 GB".
            totalSizeBytes >= 1024 * 1024 * 1024 -> "%.2f GB".format(totalSizeBytes / (1024.0 * 1024 * 1024))
            // Totals under 1 MiB fall through to KB. For example, 512 bytes gives "0.5 KB".
            totalSizeBytes >= 1024 * 1024 -> "%.1f MB".format(totalSizeBytes / (1024.0 * 1024))
            else -> "%.1f KB".format(totalSizeBytes / 1024.0)
        }

    /**
     * Formatted max size string.
     */
    val formattedMaxSize: String
        get() = when {
            // There is no KB branch, so any maximum under 1 GiB shows as whole MB. For example,
            // 536870912 gives "512 MB".
            maxSizeBytes >= 1024 * 1024 * 1024 -> "%.1f GB".format(maxSizeBytes / (1024.0 * 1024 * 1024))
            else -> "%.0f MB".format(maxSizeBytes / (1024.0 * 1024))
        }
}
