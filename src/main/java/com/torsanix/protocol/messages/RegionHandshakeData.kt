/*
 * RegionHandshake: the region's flags, name, owner, water and terrain textures and heights, and the
 * optional RegionInfo2..4 blocks (region id, CPU class and ratio, colo, product SKU and name, the
 * extended flags and protocols). sizeX/sizeY are 256 unless a trailing size pair follows.
 */
package com.torsanix.protocol.messages

import java.util.UUID

data class RegionHandshakeData(
    val regionFlags: Int,
    val simAccess: Int,
    val simName: String,
    val cacheId: UUID,
    val isEstateManager: Boolean,
    val waterHeight: Float,
    val billableFactor: Float,
    val simOwnerId: UUID,
    val textureIds: List<UUID>,
    val startHeights: List<Float>,
    val heightRanges: List<Float>,
    val regionId: UUID?,
    val cpuClassId: Int?,
    val cpuRatio: Int?,
    val coloName: String?,
    val productSku: String?,
    val productName: String?,
    val regionFlagsExtended: Long?,
    val regionProtocols: Long?,
    val sizeX: Int,
    val sizeY: Int
)
