/*
 * Describes a teleport destination by region grid cell and local position, with an access rating
 * and an optional landmark link.
 */
package com.torsanix.ui.map

import java.util.UUID

data class MapTeleportTarget(
    val title: String,
    val description: String = "",
    val regionName: String,
    val regionX: Int,
    val regionY: Int,
    val localX: Float,
    val localY: Float,
    val localZ: Float = 25f,
    val access: RegionAccess = RegionAccess.GENERAL,
    val isLandmark: Boolean = false,
    val landmarkId: UUID? = null
)
