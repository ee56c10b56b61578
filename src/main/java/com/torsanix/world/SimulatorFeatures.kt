/*
 * The region's SimulatorFeatures capability: fetchSimulatorFeatures reads it and publishes the
 * region size as a SimulatorFeatureProjection (256 m when the region does not say).
 */
package com.torsanix.world

import com.torsanix.network.CapabilityManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Holds the region size as a flow: the projection stays null until a fetchSimulatorFeatures call
 * succeeds.
 */
class SimulatorFeatures(private val capabilityManager: CapabilityManager) {
    private val _projection = MutableStateFlow<SimulatorFeatureProjection?>(null)
    val projection: StateFlow<SimulatorFeatureProjection?> = _projection.asStateFlow()

    /**
     * Throws IllegalStateException when the region has no SimulatorFeatures capability or its
     * answer is not a map; either way the projection keeps its previous value.
     */
    suspend fun fetchSimulatorFeatures() {
        val url = capabilityManager.getCapability("SimulatorFeatures")
            ?: throw IllegalStateException("The region has no SimulatorFeatures capability")
        val features = capabilityManager.getLLSD(url) as? Map<*, *>
            ?: throw IllegalStateException("SimulatorFeatures did not answer a map")
        // Each axis falls back to 256 on its own, and a value of any type other than Int also
        // falls back: {"RegionSizeX": 512} gives 512 by 256.
        _projection.value = SimulatorFeatureProjection(
            (features["RegionSizeX"] as? Int) ?: DEFAULT_REGION_SIZE,
            (features["RegionSizeY"] as? Int) ?: DEFAULT_REGION_SIZE,
        )
    }

    companion object {
        private const val DEFAULT_REGION_SIZE = 256
    }
}
