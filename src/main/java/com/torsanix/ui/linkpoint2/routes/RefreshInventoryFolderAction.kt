/*
 * Re-fetches a folder's contents, then bumps a tick state so observers redraw.
 */
package com.torsanix.ui.linkpoint2.routes

import androidx.compose.runtime.MutableState
import com.torsanix.LinkpointApp
import java.util.UUID

internal suspend fun refreshInventoryFolderAction(
    app: LinkpointApp,
    folderId: UUID,
    refreshTick: MutableState<Int>,
) {
    app.inventoryManager.fetchFolderContents(folderId, true, true)
    // Runs only after the fetch returns, so readers see the updated contents.
    refreshTick.value += 1
}
