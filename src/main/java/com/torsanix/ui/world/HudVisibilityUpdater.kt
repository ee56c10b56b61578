/*
 * Records the HUD manager's visibility flag on the activity, then reapplies the overlay using the
 * user's show_hud preference, which defaults to true. The sticks, the movement buttons and the action
 * buttons follow show_joysticks, show_movement_buttons and show_action_buttons, each true by default.
 */
package com.torsanix.ui.world

import androidx.core.view.isVisible
import androidx.preference.PreferenceManager
import com.torsanix.ui.settings.SettingsKeys

class HudVisibilityUpdater(private val activity: WorldViewActivity) {

    suspend fun update(visible: Boolean) {
        activity.hudsVisibleFromManager = visible
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        val userPreference = prefs.getBoolean("show_hud", true)
        activity.updateHudOverlayVisibility(userPreference)
        val binding = activity.binding
        binding.joystickMove.isVisible = prefs.getBoolean(SettingsKeys.SHOW_JOYSTICKS, true)
        binding.joystickCamera.isVisible = binding.joystickMove.isVisible
        binding.movementButtons.isVisible = prefs.getBoolean(SettingsKeys.SHOW_MOVEMENT_BUTTONS, true)
        binding.actionButtons.isVisible = prefs.getBoolean(SettingsKeys.SHOW_ACTION_BUTTONS, true)
    }
}
