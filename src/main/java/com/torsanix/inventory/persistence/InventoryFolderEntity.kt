/*
 * A folder as the local inventory cache stores it: ids as strings.
 */
package com.torsanix.inventory.persistence

import kotlinx.serialization.Serializable

@Serializable
data class InventoryFolderEntity(
    val folderId: String,
    val parentId: String,
    val name: String,
    val version: Int,
    val type: Int,
)
