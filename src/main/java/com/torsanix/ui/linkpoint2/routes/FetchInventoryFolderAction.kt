/*
 * Asks the inventory manager for a folder's contents, passing only the folder id.
 */
package com.torsanix.ui.linkpoint2.routes

import com.torsanix.LinkpointApp
import java.util.UUID

internal suspend fun fetchInventoryFolderAction(app: LinkpointApp, folderId: UUID) {
    app.inventoryManager.fetchFolderContents(folderId)
}
