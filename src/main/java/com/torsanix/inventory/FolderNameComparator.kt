/*
 * Orders inventory folders by name, using case-sensitive String comparison.
 */
package com.torsanix.inventory

internal class FolderNameComparator : Comparator<InventoryFolder> {
    override fun compare(a: InventoryFolder, b: InventoryFolder): Int = compareValues(a.name, b.name)
}
