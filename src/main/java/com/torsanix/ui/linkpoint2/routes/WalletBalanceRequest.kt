/*
 * Asks the economy manager to request the balance, returning nothing itself.
 */
package com.torsanix.ui.linkpoint2.routes

import com.torsanix.LinkpointApp

suspend fun walletBalanceRequest(app: LinkpointApp) {
    app.economyManager.requestBalance()
}
