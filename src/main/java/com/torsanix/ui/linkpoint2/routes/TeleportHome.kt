/*
 * Asks the app's teleport manager to teleport home, suspending until that call returns.
 */
package com.torsanix.ui.linkpoint2.routes

import com.torsanix.LinkpointApp

internal suspend fun teleportHome(app: LinkpointApp) {
    app.teleportManager.teleportHome()
}
