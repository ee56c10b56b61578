/*
 * Orders inventory items by name, using case-sensitive String comparison.
 */
package com.torsanix.inventory

internal class ItemNameComparator : Comparator<InventoryItem> {
    override fun compare(a: InventoryItem, b: InventoryItem): Int = compareValues(a.name, b.name)
}
