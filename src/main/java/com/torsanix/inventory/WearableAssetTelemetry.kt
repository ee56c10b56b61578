/*
 * Keeps per-reason counts of wearable-load fallbacks in memory. Every reason gets a counter when
 * the object initializes, so getValue lookups never miss.
 */
package com.torsanix.inventory

import java.util.concurrent.atomic.AtomicInteger

/**
 * In-memory telemetry counters for wearable fallback diagnostics.
 */
object WearableAssetTelemetry {
    private val fallbackCounts: MutableMap<WearableLoadFailureReason, AtomicInteger> =
        WearableLoadFailureReason.entries.associateWithTo(mutableMapOf()) { AtomicInteger(0) }

    fun recordFallback(reason: WearableLoadFailureReason) {
        fallbackCounts.getValue(reason).incrementAndGet()
    }

    fun count(reason: WearableLoadFailureReason): Int = fallbackCounts.getValue(reason).get()

    /**
     * Copies the current values into a new map, so later increments leave the returned counts
     * unchanged.
     */
    fun snapshot(): Map<WearableLoadFailureReason, Int> = fallbackCounts.mapValues { it.value.get() }

    fun reset() {
        // Zeroes the existing counters in place, so every reason keeps its key.
        fallbackCounts.values.forEach { it.set(0) }
    }
}
