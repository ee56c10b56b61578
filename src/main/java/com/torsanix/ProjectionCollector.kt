/*
 * Flow collector that copies the region size from each non-null simulator projection into the
 * app's terrain manager.
 */
package com.torsanix

import com.torsanix.world.SimulatorFeatureProjection
import kotlinx.coroutines.flow.FlowCollector

/**
 * Applies simulator region geometry to the app's terrain manager.
 */
class ProjectionCollector(
    private val app: LinkpointApp,
) : FlowCollector<SimulatorFeatureProjection?> {
    override suspend fun emit(value: SimulatorFeatureProjection?) {
        // A null projection is ignored, which leaves the terrain manager's current region size
        // unchanged.
        val projection = value ?: return
        // The terrain manager may not be initialized yet; skip in that case.
        val terrainManager = try {
            app.terrainManager
        } catch (_: UninitializedPropertyAccessException) {
            return
        }
        terrainManager.setRegionSize(
            projection.regionSizeX,
            projection.regionSizeY,
        )
    }
}
