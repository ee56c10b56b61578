/*
 * What the world screen's overlay shows: the avatar's and the region's names, and a teleport lure
 * waiting for an answer.
 */
package com.torsanix.ui.world

import com.torsanix.teleport.TeleportLure

data class WorldUiState(
    val avatarName: String = "",
    val regionName: String = "",
    val pendingLure: TeleportLure? = null,
)
