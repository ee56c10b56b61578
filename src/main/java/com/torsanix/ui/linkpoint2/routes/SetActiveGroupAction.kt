/*
 * Makes the given group the active one via the groups manager, keyed by its id.
 */
package com.torsanix.ui.linkpoint2.routes

import com.torsanix.LinkpointApp
import com.torsanix.ui.groups.GroupData

internal suspend fun setActiveGroupAction(app: LinkpointApp, group: GroupData) {
    app.groupsManager.setActiveGroup(group.id)
}
