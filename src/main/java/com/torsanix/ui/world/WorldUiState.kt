/*
 * What the world screen's overlay shows: the avatar's and the region's names.
 */
package com.torsanix.ui.world

data class WorldUiState(
    val avatarName: String = "",
    val regionName: String = "",
)
