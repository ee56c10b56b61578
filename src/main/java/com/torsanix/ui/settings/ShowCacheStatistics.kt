/*
 * Formats one snapshot of cache statistics and the configured per-type limits into a plain-text
 * report, then shows it in an AlertDialog on the given settings fragment. The whole string is
 * built before the dialog is created, so the dialog body and the text that its Copy button hands
 * to the fragment's copyToClipboard are always identical.
 */
package com.torsanix.ui.settings

import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.torsanix.assets.CacheManager

/**
 * Show cache usage statistics in a dialog.
 */
internal suspend fun showCacheStatistics(cacheManager: CacheManager, fragment: SettingsActivity.SettingsFragment) {
    // One stats object supplies every size, count and space figure below, so all the numbers in
    // the report come from the same reading.
    val stats = cacheManager.getCacheStats()
    cacheManager.getAvailableCacheLocations()
    
    val message = buildString {
        append("=== Cache Usage ===\n\n")
        append("Total: ${stats.formattedTotalSize} / ${stats.formattedMaxSize} (${stats.usagePercent}%)")
        append("\n")
        append("Files: ${stats.totalFileCount}")
        append("\n\n=== By Type ===\n")
        append("Textures: ${cacheManager.formatSize(stats.texturesSizeBytes)} (${stats.texturesCount} files)")
        append("\n")
        append("Meshes: ${cacheManager.formatSize(stats.meshesSizeBytes)} (${stats.meshesCount} files)")
        append("\n")
        append("Sounds: ${cacheManager.formatSize(stats.soundsSizeBytes)} (${stats.soundsCount} files)")
        append("\n")
        append("Animations: ${cacheManager.formatSize(stats.animationsSizeBytes)} (${stats.animationsCount} files)")
        append("\n")
        append("General: ${cacheManager.formatSize(stats.generalSizeBytes)} (${stats.generalCount} files)")
        append("\n\n=== Storage ===\n")
        append("Current Location: ${cacheManager.getCacheLocation()}")
        append("\n")
        append("Available Space: ${cacheManager.formatSize(stats.availableSpaceBytes)}")
        append("\n")
        // The warning line is added only when the stats flag low space; otherwise the storage
        // section ends after the available space.
        if (stats.isLowSpace) {
            append("⚠️ LOW SPACE WARNING\n")
        }
        append("\n=== Configured Limits ===\n")
        // Limits are read in MB, and the disk and per-type cache limits are shown in GB by
        // dividing by 1024.0, so 2048 MB reads as 2.0 GB and 512 MB as 0.5 GB; memory and texture
        // memory stay in MB.
        append("Disk Cache: ${cacheManager.getDiskCacheSizeMB() / 1024.0} GB")
        append("\n")
        append("Memory Cache: ${cacheManager.getMemoryCacheSizeMB()} MB")
        append("\n")
        append("Texture Memory: ${cacheManager.getTextureMemoryMB()} MB")
        append("\n")
        append("Texture Cache: ${cacheManager.getTextureCacheSizeMB() / 1024.0} GB")
        append("\n")
        append("Mesh Cache: ${cacheManager.getMeshCacheSizeMB() / 1024.0} GB")
        append("\n")
        append("Sound Cache: ${cacheManager.getSoundCacheSizeMB() / 1024.0} GB")
        append("\n")
        append("Animation Cache: ${cacheManager.getAnimationCacheSizeMB() / 1024.0} GB")
        append("\n")
    }
    
    // requireContext throws if the fragment is no longer attached, so this must run while the
    // settings fragment is still attached.
    AlertDialog.Builder(fragment.requireContext())
        .setTitle("Cache Statistics")
        .setMessage(message)
        .setPositiveButton("OK", null)
        .setNeutralButton("Copy") { _, _ ->
            fragment.copyToClipboard("Cache Statistics", message)
            Toast.makeText(fragment.requireContext(), "Copied to clipboard", Toast.LENGTH_SHORT).show()
        }
        .show()
}
