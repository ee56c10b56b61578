/*
 * Orders mixed folder and item nodes together by their shared name.
 */
package com.torsanix.inventory

internal class InventoryNodeNameComparator : Comparator<InventoryNode> {
    override fun compare(a: InventoryNode, b: InventoryNode): Int = compareValues(a.name, b.name)
}
