/*
 * The item the inventory list hands to the detail pane: the inventory's own item.
 */
package com.torsanix.ui.inventory

typealias InventoryItemData = com.torsanix.inventory.InventoryItem
