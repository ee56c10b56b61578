/*
 * Resolves a tap into a teleport target: screen pixels become grid units through zoom and offset,
 * the nearest landmark within a touch radius wins, and otherwise the tapped grid cell becomes the
 * target written to selectedTarget.
 */
package com.torsanix.ui.map

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

import com.torsanix.inventory.Landmark

import kotlin.math.floor
import kotlin.math.sqrt

/**
 * One grid unit spans 256 pixels times zoom, so at zoom 2 a tap at x 612 with offset x 100 lands
 * at worldX 1.0, and the 24px radius becomes about 0.047 units.
 */
internal suspend fun PointerInputScope.detectLandmarkTaps(
    landmarks: List<Landmark>,
    regions: List<MapRegion>,
    zoom: MutableFloatState,
    offset: MutableState<Offset>,
    selectedTarget: MutableState<MapTeleportTarget?>
) { detectTapGestures(onTap = { tapOffset: Offset ->
        val tileSize = 256f
        val scaleFactor = zoom.floatValue * tileSize
        val worldX = (tapOffset.x - offset.value.x) / scaleFactor
        val worldY = (tapOffset.y - offset.value.y) / scaleFactor

        // 24px touch radius expressed in grid units
        val hitRadiusGrid = 24f / scaleFactor
        var bestLandmark: Landmark? = null
        var bestDistance = Float.MAX_VALUE
        landmarks.forEach { landmark ->
            val (gridX, gridY) = getLandmarkGridPosition(landmark, regions)
            val dx = worldX - gridX
            val dy = worldY - gridY
            val distance = sqrt(dx * dx + dy * dy)
            // Keeps the closest landmark inside the radius; on equal distance the earlier one in
            // the list wins.
            if (distance <= hitRadiusGrid && distance < bestDistance) { bestDistance = distance; bestLandmark = landmark }
        }

        val hitLandmark = bestLandmark
        if (hitLandmark != null) {
            val (gridX, gridY) = getLandmarkGridPosition(hitLandmark, regions)
            val gx = gridX.toInt(); val gy = gridY.toInt()
            // Region is matched by grid cell first, then by the landmark's region name ignoring
            // case; if neither matches, access falls back to GENERAL.
            val region = regions.firstOrNull { it.x == gx && it.y == gy }
                ?: regions.firstOrNull { it.name.equals(hitLandmark.regionName, ignoreCase = true) }
            val displayTitle = if (hitLandmark.name.isNotBlank()) hitLandmark.name else "Landmark"
            // Region label prefers the landmark's own region name, then the matched region, then a
            // "Region (gx, gy)" placeholder.
            val displayRegion = if (hitLandmark.regionName.isNotBlank()) hitLandmark.regionName else region?.name ?: "Region ($gx, $gy)"
            val access = region?.access ?: RegionAccess.GENERAL
            selectedTarget.value = MapTeleportTarget(
                title = displayTitle,
                description = hitLandmark.description,
                regionName = displayRegion,
                regionX = gx,
                regionY = gy,
                localX = hitLandmark.position.x,
                localY = hitLandmark.position.y,
                localZ = hitLandmark.position.z,
                access = access,
                isLandmark = true,
                landmarkId = hitLandmark.itemId,
            )
        } else {
            val gx = floor(worldX).toInt(); val gy = floor(worldY).toInt()
            // Local position is the fraction inside the cell times 256, so worldX 3.25 gives cell
            // 3 and localX 64, and -0.25 gives cell -1 and localX 192.
            val localX = ((worldX - gx) * 256f).coerceIn(0f, 256f)
            val localY = ((worldY - gy) * 256f).coerceIn(0f, 256f)
            val region = regions.firstOrNull { it.x == gx && it.y == gy }
            val regionName = region?.name ?: "Region ($gx, $gy)"
            val displayTitle = region?.name ?: "Region ($gx, $gy)"
            val access = region?.access ?: RegionAccess.GENERAL
            // Empty-cell taps use a fixed height of 25 and are not marked as landmarks.
            selectedTarget.value = MapTeleportTarget(
                title = displayTitle,
                regionName = regionName,
                regionX = gx,
                regionY = gy,
                localX = localX,
                localY = localY,
                localZ = 25f,
                access = access,
                isLandmark = false,
            )
        }
    }) }
