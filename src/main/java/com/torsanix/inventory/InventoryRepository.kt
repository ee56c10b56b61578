/*
 * Converts between persistence entities, which store ids as strings, and domain data, which uses
 * UUIDs. Parsing goes through UUID.fromString, so a malformed id string throws
 * IllegalArgumentException.
 */
package com.torsanix.inventory

import com.torsanix.inventory.persistence.InventoryFolderEntity
import com.torsanix.inventory.persistence.InventoryItemEntity
import java.util.UUID

fun InventoryFolderEntity.toDomain(): InventoryFolderData = InventoryFolderData(
    folderId = UUID.fromString(folderId), parentId = UUID.fromString(parentId),
    name = name, version = version, type = type
)

fun InventoryItemEntity.toDomain(): InventoryItemData = InventoryItemData(
    itemId = UUID.fromString(itemId), parentId = UUID.fromString(parentId),
    name = name, assetId = UUID.fromString(assetId),
    inventoryType = inventoryType, assetType = assetType, version = version
)

fun InventoryItemData.toEntity(now: Long = System.currentTimeMillis()): InventoryItemEntity = InventoryItemEntity(
    itemId = itemId.toString(), parentId = parentId.toString(),
    name = name, assetId = assetId.toString(),
    inventoryType = inventoryType, assetType = assetType,
    version = version, cachedAtMillis = now
)
