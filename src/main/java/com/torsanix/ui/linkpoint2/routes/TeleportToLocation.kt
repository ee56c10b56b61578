/*
 * Passes a region name and an x, y, z position straight to the app's teleport manager.
 */
package com.torsanix.ui.linkpoint2.routes

import com.torsanix.LinkpointApp

internal suspend fun teleportToLocation(
    app: LinkpointApp,
    regionName: String,
    x: Float,
    y: Float,
    z: Float,
) {
    app.teleportManager.teleportToLocation(regionName, x, y, z)
}
