/*
 * Warms the item cache for several folders with a single batched contents request that skips
 * subfolders. It logs the requested depths before the request and the cached item count after it.
 */
package com.torsanix.inventory

import android.util.Log
import java.util.UUID

/** One batched capability request for a warm-fetch cascade. */
internal suspend fun warmFetch(manager: InventoryManager, toFetch: List<Pair<Int, UUID>>) {
    Log.i(
        "InventoryManager",
        "Warm-fetch starting for ${toFetch.size} folders in 1 batched capability request: ${toFetch.map { it.first }}"
    )
    try {
        val ok = manager.fetchBatchFolderContents(
            folderIds = toFetch.map { it.second },
            fetchFolders = false, // warm pass caches items only
            fetchItems = true
        )
        Log.i(
            "InventoryManager",
            "Warm-fetch batch request complete ok=$ok, items cached = ${manager.items.size}"
        )
    } catch (e: Exception) {
        Log.w("InventoryManager", "Warm-fetch batch request failed: ${e.message}")
    }
}
