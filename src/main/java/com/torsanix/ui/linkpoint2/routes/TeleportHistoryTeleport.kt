/*
 * Starts a teleport to a history entry's saved SLURL through the teleport manager.
 */
package com.torsanix.ui.linkpoint2.routes

import com.torsanix.LinkpointApp
import com.torsanix.ui.teleport.TeleportHistoryEntry

suspend fun teleportHistoryTeleport(app: LinkpointApp, entry: TeleportHistoryEntry) {
    app.teleportManager.teleportToSLURL(entry.slurl)
}
