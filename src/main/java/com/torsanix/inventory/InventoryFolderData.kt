/*
 * Has the same fields as InventoryFolder but is not Parcelable, and here version comes before
 * type.
 */
package com.torsanix.inventory

import java.util.UUID

data class InventoryFolderData(
    val folderId: UUID,
    val parentId: UUID,
    val name: String,
    val version: Int,
    val type: Int,
)
