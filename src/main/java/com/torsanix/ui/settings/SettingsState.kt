/*
 * Immutable set of settings values, with defaults used whenever a value is not given, such as 64
 * for render distance and 0.8 for sound volume; a changed set is made with copy.
 */
package com.torsanix.ui.settings

data class SettingsState(
    val notificationsEnabled: Boolean = true,
    val soundEnabled: Boolean = true,
    val soundVolume: Float = 0.8f,
    val showOnlineStatus: Boolean = true,
    val autoAcceptFriends: Boolean = false,
    val renderDistance: Float = 64f,
    val brightness: Float = 1f,
    val rlvEnabled: Boolean = false,
    val showHud: Boolean = true,
    val showJoysticks: Boolean = true,
    val showActionButtons: Boolean = true,
    val showMovementButtons: Boolean = true
)
