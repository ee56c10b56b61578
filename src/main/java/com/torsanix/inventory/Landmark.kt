/*
 * One of the user's landmarks: the inventory item's name and description, and the place its asset
 * names (region and position in it), for the map and the world screen.
 */
package com.torsanix.inventory

import com.torsanix.protocol.types.LLVector3
import java.util.UUID

data class Landmark(
    val itemId: UUID,
    val name: String,
    val description: String,
    val regionId: UUID,
    val regionName: String,
    val position: LLVector3,
)
