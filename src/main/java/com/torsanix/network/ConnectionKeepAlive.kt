/*
 * Keeps the session's circuit up: told of a connection issue (a lost circuit), it reconnects
 * through CoreNetworkingService, one run at a time, and reports the session CONNECTED again once
 * the agent is back in world.
 */
package com.torsanix.network

import com.torsanix.network.core.CoreNetworkingService
import com.torsanix.network.events.ConnectionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ConnectionKeepAlive(
    private val core: CoreNetworkingService,
    private val sessionManager: SessionManager,
    private val scope: CoroutineScope,
) {
    private var reconnecting: Job? = null

    @Synchronized
    fun notifyConnectionIssue() {
        if (reconnecting?.isActive == true) return
        reconnecting = scope.launch {
            if (core.reconnect()) sessionManager.setConnectionState(ConnectionState.CONNECTED)
        }
    }
}
