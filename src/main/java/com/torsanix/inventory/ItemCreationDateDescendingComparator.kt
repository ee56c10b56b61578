/*
 * Orders inventory items newest first by swapping the arguments to compareValues on creationDate.
 */
package com.torsanix.inventory

internal class ItemCreationDateDescendingComparator : Comparator<InventoryItem> {
    override fun compare(a: InventoryItem, b: InventoryItem): Int =
        compareValues(b.creationDate, a.creationDate)
}
