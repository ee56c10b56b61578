/*
 * An item as the local inventory cache stores it: ids as strings, and when it was cached.
 */
package com.torsanix.inventory.persistence

import kotlinx.serialization.Serializable

@Serializable
data class InventoryItemEntity(
    val itemId: String,
    val parentId: String,
    val name: String,
    val assetId: String,
    val inventoryType: Int,
    val assetType: Int,
    val version: Int,
    val cachedAtMillis: Long,
)
