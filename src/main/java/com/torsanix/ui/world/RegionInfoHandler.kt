/*
 * Shows the current region's name in both the text view and the UI state, and uses "Unknown
 * Region" when the info or its name is null.
 */
package com.torsanix.ui.world

import com.torsanix.core.RegionInfo

import kotlinx.coroutines.flow.update

class RegionInfoHandler(private val activity: WorldViewActivity) {

    suspend fun handle(info: RegionInfo?) {
        activity.regionNameText.text = info?.name ?: "Unknown Region"
        activity.worldUiState.update { currentState ->
            currentState.copy(regionName = info?.name ?: "Unknown Region")
        }
    }
}
