/*
 * An inventory item as the local cache and the UDP inventory source hold it: ids, name, asset and
 * types, and version.
 */
package com.torsanix.inventory

import java.util.UUID

data class InventoryItemData(
    val itemId: UUID,
    val parentId: UUID,
    val name: String,
    val assetId: UUID,
    val inventoryType: Int,
    val assetType: Int,
    val version: Int,
)
