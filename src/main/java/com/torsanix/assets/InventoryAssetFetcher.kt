/*
 * Fetches an inventory item's asset (a landmark, notecard, script or wearable) through the region's
 * ViewerAsset capability, by the asset's type and id. A wearable that can't be had is counted in
 * WearableAssetTelemetry under the reason it fell back for; the caller then uses its default.
 */
package com.torsanix.assets

import android.util.Log
import com.torsanix.inventory.InventoryItem
import com.torsanix.inventory.WearableAssetTelemetry
import com.torsanix.inventory.WearableLoadFailureReason
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InventoryAssetFetcher(private val capability: suspend (String) -> String?) {

    /** The asset's bytes, or null when there is no capability, no such asset or the fetch failed. */
    suspend fun fetch(assetId: UUID, assetType: Int): ByteArray? {
        val wearable = assetType == InventoryItem.ASSET_CLOTHING || assetType == InventoryItem.ASSET_BODYPART
        val base = capability("ViewerAsset")
        if (base == null) {
            if (wearable) WearableAssetTelemetry.recordFallback(WearableLoadFailureReason.MISSING_FETCHER)
            return null
        }
        val (status, bytes) = try {
            httpRequest("$base?${queryName(assetType)}=$assetId", "GET")
        } catch (e: Exception) {
            Log.w(TAG, "Asset $assetId failed: ${e.message}")
            if (wearable) WearableAssetTelemetry.recordFallback(WearableLoadFailureReason.FETCH_EXCEPTION)
            return null
        }
        if (status != HttpURLConnection.HTTP_OK || bytes.isEmpty()) {
            if (wearable) WearableAssetTelemetry.recordFallback(WearableLoadFailureReason.MISSING_ASSET_BYTES)
            return null
        }
        if (wearable && !String(bytes, Charsets.UTF_8).startsWith("LLWearable")) {
            WearableAssetTelemetry.recordFallback(WearableLoadFailureReason.CORRUPT_ASSET_PAYLOAD)
            return null
        }
        return bytes
    }

    private fun queryName(assetType: Int) = when (assetType) {
        InventoryItem.ASSET_LANDMARK -> "landmark_id"
        InventoryItem.ASSET_CLOTHING -> "clothing_id"
        InventoryItem.ASSET_NOTECARD -> "notecard_id"
        InventoryItem.ASSET_LSL_TEXT -> "lsltext_id"
        InventoryItem.ASSET_BODYPART -> "bodypart_id"
        else -> "asset_id"
    }

    private companion object {
        const val TAG = "InventoryAssetFetcher"
    }
}

/**
 * One HTTP request to a capability: [method] with [body] of [contentType] (none when null). The
 * platform's connection has no PATCH, so a PATCH goes as a POST that names it in
 * X-HTTP-Method-Override. Returns the status and the answer's bytes (empty unless 2xx).
 */
internal suspend fun httpRequest(
    url: String,
    method: String,
    body: ByteArray? = null,
    contentType: String = "application/llsd+xml",
): Pair<Int, ByteArray> = withContext(Dispatchers.IO) {
    val conn = URL(url).openConnection() as HttpURLConnection
    try {
        conn.connectTimeout = 15_000
        conn.readTimeout = 60_000
        if (method == "PATCH") conn.setRequestProperty("X-HTTP-Method-Override", "PATCH")
        conn.requestMethod = if (method == "PATCH") "POST" else method
        if (body != null) {
            conn.doOutput = true
            conn.setRequestProperty("Content-Type", contentType)
            conn.outputStream.use { it.write(body) }
        }
        val status = conn.responseCode
        status to if (status / 100 == 2) conn.inputStream.use { it.readBytes() } else ByteArray(0)
    } finally {
        conn.disconnect()
    }
}
