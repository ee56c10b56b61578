/*
 * Enumerates wearable-load fallback reasons; each entry gets its own counter in
 * WearableAssetTelemetry.
 */
package com.torsanix.inventory

/**
 * Reason codes for wearable load fallbacks.
 */
enum class WearableLoadFailureReason {
    MISSING_FETCHER,
    MISSING_ASSET_BYTES,
    CORRUPT_ASSET_PAYLOAD,
    FETCH_EXCEPTION,
    RETRY_ATTEMPT,
    RETRY_SUCCESS,
    RETRY_FAILURE,
    SYSTEM_SKIN_FALLBACK,
    APPEARANCE_DEFERRED
}
