package com.torsanix.ui.linkpoint2.routes

import com.torsanix.LinkpointApp

internal suspend fun fetchStatusIncidents(app: LinkpointApp) {
    app.liveDataFeedClient.fetchStatusIncidents()
}
