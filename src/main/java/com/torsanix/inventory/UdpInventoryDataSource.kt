/*
 * Declares the suspend call that fetches a folder's inventory subtree by its UUID.
 */
package com.torsanix.inventory

import java.util.UUID

/**
 * Minimal UDP inventory client surface.
 */
interface UdpInventoryDataSource {
    suspend fun fetchInventoryDescendents2(folderId: UUID): InventorySubtreeData
}
