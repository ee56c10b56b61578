/*
 * The region's terrain: a height field of the region's size (from the simulator features), filled
 * by the land patches of LayerData messages, and the four detail textures the region's handshake
 * names, fetched and uploaded to the renderer's detail slots 0..3.
 */
package com.torsanix.render

import com.torsanix.LinkpointApp
import com.torsanix.TerrainDetailTextureAction
import com.torsanix.protocol.terrain.LayerDataResult
import com.torsanix.protocol.terrain.LayerType
import java.util.UUID
import kotlinx.coroutines.launch

class TerrainManager(private val app: LinkpointApp) {
    @Volatile var regionSizeX = 256
        private set
    @Volatile var regionSizeY = 256
        private set
    @Volatile private var heights = FloatArray(regionSizeX * regionSizeY)

    /** A new size starts an empty height field. */
    @Synchronized
    fun setRegionSize(x: Int, y: Int) {
        if (x == regionSizeX && y == regionSizeY) return
        regionSizeX = x
        regionSizeY = y
        heights = FloatArray(x * y)
    }

    /** Height at metre (x, y) of the region; 0 where no patch came yet. */
    fun heightAt(x: Int, y: Int): Float = heights.getOrElse(y * regionSizeX + x) { 0f }

    @Synchronized
    fun applyLayerData(layer: LayerDataResult) {
        if (layer.type != LayerType.LAND && layer.type != LayerType.LAND_EXTENDED) return
        for (patch in layer.patches) for (j in 0 until patch.patchSize) for (i in 0 until patch.patchSize) {
            val x = patch.x * patch.patchSize + i
            val y = patch.y * patch.patchSize + j
            if (x < regionSizeX && y < regionSizeY) {
                heights[y * regionSizeX + x] = patch.heights[j * patch.patchSize + i]
            }
        }
    }

    /** Fetches and uploads the four detail textures (the handshake's last four terrain textures). */
    fun setDetailTextures(ids: List<UUID>) {
        ids.forEachIndexed { slot, id -> app.applicationScope.launch { TerrainDetailTextureAction(app, id, slot)() } }
    }
}
