package com.torsanix.inventory

/**
 * A folder together with the folders and items beneath it.
 */
data class InventorySubtreeData(
    val folder: InventoryFolderData,
    val folders: List<InventoryFolderData>,
    val items: List<InventoryItemData>,
)
