/*
 * Wraps a folder or an item so both can share one list, exposing the wrapped object's id and name
 * for sorting and lookup.
 */
package com.torsanix.inventory

import java.util.UUID

sealed class InventoryNode {
    abstract val id: UUID
    abstract val name: String

    data class Folder(val folder: InventoryFolder) : InventoryNode() {
        override val id: UUID get() = folder.folderId
        override val name: String get() = folder.name
    }

    data class Item(val item: InventoryItem) : InventoryNode() {
        override val id: UUID get() = item.itemId
        override val name: String get() = item.name
    }
}
