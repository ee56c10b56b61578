/*
 * Holds a cache location's identity, path and byte counts, and builds display text from them. The
 * display text adds free space only when the location is available, and sizes use 1024-based
 * units.
 */
package com.torsanix.assets

/**
 * Information about a cache location.
 */
data class CacheLocationInfo(
    val id: String,
    val name: String,
    val path: String,
    val availableBytes: Long,
    val totalBytes: Long,
    val isAvailable: Boolean,
) {
    /**
     * Formatted available space string.
     */
    val formattedAvailableSpace: String
        get() = when {
            // The 1024 * 1024 * 1024 product still fits in an Int. For example, 1610612736 bytes
            // gives "1.5 GB free".
            availableBytes >= 1024 * 1024 * 1024 -> "%.1f GB free".format(availableBytes / (1024.0 * 1024 * 1024))
            // Anything under 1 MiB, including zero, shows "Not available", even when isAvailable
            // is true.
            availableBytes >= 1024 * 1024 -> "%.0f MB free".format(availableBytes / (1024.0 * 1024))
            else -> "Not available"
        }

    /**
     * Display name, with available space when the location is available.
     */
    val displayText: String
        get() = if (isAvailable) "$name ($formattedAvailableSpace)" else name
}
