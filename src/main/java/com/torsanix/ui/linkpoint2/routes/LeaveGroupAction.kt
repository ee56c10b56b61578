/*
 * Leaves the given group via the groups manager, passing only its id.
 */
package com.torsanix.ui.linkpoint2.routes

import com.torsanix.LinkpointApp
import com.torsanix.ui.groups.GroupData

internal suspend fun leaveGroupAction(app: LinkpointApp, group: GroupData) {
    app.groupsManager.leaveGroup(group.id)
}
