/*
 * Reacts to connection changes. On connect it shows the avatar name in both the text view and the
 * UI state, and it loads landmarks once the first login is complete. On disconnect it closes the
 * activity.
 */
package com.torsanix.ui.world

import com.torsanix.network.events.ConnectionState

import kotlinx.coroutines.flow.update

class ConnectionStateHandler(private val activity: WorldViewActivity) {

    suspend fun handle(state: ConnectionState) {
        when (state) {
            ConnectionState.CONNECTED -> {
                activity.avatarNameText.text = activity.app.sessionManager.avatarName
                activity.worldUiState.update { currentState ->
                    currentState.copy(avatarName = activity.app.sessionManager.avatarName)
                }
                if (activity.app.startLocationManager.isFirstLoginComplete) {
                    activity.fetchAndCacheLandmarks()
                }
            }
            ConnectionState.DISCONNECTED -> {
                // Finishing ends the world view, and every other state leaves the view unchanged.
                activity.finish()
            }
            else -> {}
        }
    }
}
