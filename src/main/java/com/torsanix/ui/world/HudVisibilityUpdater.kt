/*
 * Records the HUD manager's visibility flag on the activity, then reapplies the overlay using the
 * user's show_hud preference, which defaults to true.
 */
package com.torsanix.ui.world

import androidx.preference.PreferenceManager

class HudVisibilityUpdater(private val activity: WorldViewActivity) {

    suspend fun update(visible: Boolean) {
        activity.hudsVisibleFromManager = visible
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        val userPreference = prefs.getBoolean("show_hud", true)
        activity.updateHudOverlayVisibility(userPreference)
    }
}
