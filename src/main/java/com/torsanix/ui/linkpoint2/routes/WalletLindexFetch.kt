/*
 * Starts a Lindex fetch through the live data feed client, returning nothing.
 */
package com.torsanix.ui.linkpoint2.routes

import com.torsanix.LinkpointApp

suspend fun walletLindexFetch(app: LinkpointApp) {
    app.liveDataFeedClient.fetchLindex(true)
}
