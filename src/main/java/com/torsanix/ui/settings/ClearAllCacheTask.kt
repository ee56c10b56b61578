/*
 * Clears all caches through the cache manager, then toasts the cleared size plus the file count on
 * success or the error count otherwise.
 */
package com.torsanix.ui.settings

import android.widget.Toast
import com.torsanix.assets.CacheManager

internal class ClearAllCacheTask(
    private val cacheManager: CacheManager,
    private val fragment: SettingsActivity.SettingsFragment
) {
    suspend fun run() {
        val result = cacheManager.clearAllCache()
        // A failed result still reports the bytes it managed to clear.
        val message = if (result.success) {
            "Cleared ${cacheManager.formatSize(result.clearedBytes)} (${result.clearedFiles} files)"
        } else {
            "Cleared ${cacheManager.formatSize(result.clearedBytes)} with ${result.errors} errors"
        }
        Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
    }
}
