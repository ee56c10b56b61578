/*
 * Stores an incoming teleport lure in the UI state as the pending lure, replacing any earlier one.
 */
package com.torsanix.ui.world

import com.torsanix.teleport.TeleportLure

import kotlinx.coroutines.flow.update

class TeleportLureHandler(private val activity: WorldViewActivity) {

    suspend fun handle(lure: TeleportLure) {
        activity.worldUiState.update { currentState ->
            currentState.copy(pendingLure = lure)
        }
    }
}
