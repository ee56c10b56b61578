/*
 * Turns each CoreNetworkingService connection event into a log line and, for some events, a
 * connection-state update on the app-wide session manager. Disconnected maps to DISCONNECTED,
 * Reconnecting to CONNECTING, and an unrecoverable Error to ERROR. Connected and ConnectionReset
 * only log.
 */
package com.torsanix.network

import android.util.Log
import com.torsanix.LinkpointApp
import com.torsanix.network.core.CoreNetworkingService
import com.torsanix.network.events.ConnectionState

/**
 * Reacts to CoreNetworkingService connection events.
 */
internal suspend fun SecondLifeProtocol.handleConnectionEvent(
    event: CoreNetworkingService.ConnectionEvent,
) {
    when (event) {
        is CoreNetworkingService.ConnectionEvent.Connected -> {
            Log.d("SLProtocol", "Connection established")
        }
        is CoreNetworkingService.ConnectionEvent.Disconnected -> {
            Log.d("SLProtocol", "Connection lost")
            LinkpointApp.instance.sessionManager.setConnectionState(
                ConnectionState.DISCONNECTED
            )
        }
        is CoreNetworkingService.ConnectionEvent.Reconnecting -> {
            // The attempt number and delay are only logged. CONNECTING is set again on every
            // attempt, so the state stays there while retries continue.
            Log.d("SLProtocol", "Reconnecting (attempt ${event.attempt}, delay ${event.delayMs}ms)")
            LinkpointApp.instance.sessionManager.setConnectionState(
                ConnectionState.CONNECTING
            )
        }
        is CoreNetworkingService.ConnectionEvent.Error -> {
            Log.e("SLProtocol", "Connection error: ${event.message} [${event.code}]")
            // Only unrecoverable errors move the session into the error state
            if (!event.recoverable) {
                LinkpointApp.instance.sessionManager.setConnectionState(
                    ConnectionState.ERROR
                )
            }
        }
        is CoreNetworkingService.ConnectionEvent.ConnectionReset -> {
            // A reset is logged as a warning and leaves the session state unchanged.
            Log.w("SLProtocol", "Connection reset triggered")
        }
    }
}
