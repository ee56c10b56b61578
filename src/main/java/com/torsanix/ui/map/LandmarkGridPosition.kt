/*
 * Where a landmark lies on the world map, in grid units: its region's cell plus its position in the
 * region over 256 m. A landmark in a region the map does not hold has no place on it (NaN).
 */
package com.torsanix.ui.map

import com.torsanix.inventory.Landmark

internal fun getLandmarkGridPosition(landmark: Landmark, regions: List<MapRegion>): Pair<Float, Float> {
    val region = regions.firstOrNull { it.name.equals(landmark.regionName, ignoreCase = true) }
        ?: return Float.NaN to Float.NaN
    return region.x + landmark.position.x / 256f to region.y + landmark.position.y / 256f
}
