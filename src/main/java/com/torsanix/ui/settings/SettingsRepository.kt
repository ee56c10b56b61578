/*
 * Loads and saves the settings screen's SettingsState in the default SharedPreferences, the
 * overlay toggles under the SettingsKeys names the preference screen and the world HUD read.
 */
package com.torsanix.ui.settings

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

/**
 * Every getInstance call builds a new repository, but all of them read and write the same default
 * SharedPreferences, so no instance holds state of its own. load and save are independent and can
 * be called in any order.
 */
class SettingsRepository private constructor(private val prefs: SharedPreferences) {

    /**
     * Each field comes from its own key. A missing key falls back to the SettingsState default, so
     * a fresh install shows exactly those defaults. SharedPreferences throws ClassCastException if
     * a key was stored under another type, for example a float key stored as an int.
     */
    fun load(): SettingsState {
        // d is used only as the source of fallback values. Changing a default in SettingsState
        // changes what load returns for any key that was never saved.
        val d = SettingsState()
        return SettingsState(
            notificationsEnabled = prefs.getBoolean(NOTIFICATIONS, d.notificationsEnabled),
            soundEnabled = prefs.getBoolean(SOUND, d.soundEnabled),
            soundVolume = prefs.getFloat(SOUND_VOLUME, d.soundVolume),
            showOnlineStatus = prefs.getBoolean(ONLINE_STATUS, d.showOnlineStatus),
            autoAcceptFriends = prefs.getBoolean(AUTO_ACCEPT_FRIENDS, d.autoAcceptFriends),
            renderDistance = prefs.getFloat(RENDER_DISTANCE, d.renderDistance),
            brightness = prefs.getFloat(BRIGHTNESS, d.brightness),
            rlvEnabled = prefs.getBoolean(RLV, d.rlvEnabled),
            showHud = prefs.getBoolean(SettingsKeys.SHOW_HUD, d.showHud),
            showJoysticks = prefs.getBoolean(SettingsKeys.SHOW_JOYSTICKS, d.showJoysticks),
            showActionButtons = prefs.getBoolean(SettingsKeys.SHOW_ACTION_BUTTONS, d.showActionButtons),
            showMovementButtons = prefs.getBoolean(SettingsKeys.SHOW_MOVEMENT_BUTTONS, d.showMovementButtons),
        )
    }

    /**
     * All twelve fields go into one editor, so a save always rewrites every key, including ones
     * that did not change. apply updates the in-memory values at once and writes to disk in the
     * background, and it reports no failure.
     */
    fun save(s: SettingsState) {
        prefs.edit()
            .putBoolean(NOTIFICATIONS, s.notificationsEnabled)
            .putBoolean(SOUND, s.soundEnabled)
            .putFloat(SOUND_VOLUME, s.soundVolume)
            .putBoolean(ONLINE_STATUS, s.showOnlineStatus)
            .putBoolean(AUTO_ACCEPT_FRIENDS, s.autoAcceptFriends)
            .putFloat(RENDER_DISTANCE, s.renderDistance)
            .putFloat(BRIGHTNESS, s.brightness)
            .putBoolean(RLV, s.rlvEnabled)
            .putBoolean(SettingsKeys.SHOW_HUD, s.showHud)
            .putBoolean(SettingsKeys.SHOW_JOYSTICKS, s.showJoysticks)
            .putBoolean(SettingsKeys.SHOW_ACTION_BUTTONS, s.showActionButtons)
            .putBoolean(SettingsKeys.SHOW_MOVEMENT_BUTTONS, s.showMovementButtons)
            .apply()
    }

    /**
     * Eight keys are private to this class, while the four overlay toggles use SettingsKeys names
     * shared with other readers. Renaming any of these strings orphans the stored value, and load
     * then returns the default for it.
     */
    companion object {
        private const val NOTIFICATIONS = "notifications_enabled"
        private const val SOUND = "sound_enabled"
        private const val SOUND_VOLUME = "sound_volume"
        private const val ONLINE_STATUS = "show_online_status"
        private const val AUTO_ACCEPT_FRIENDS = "auto_accept_friends"
        private const val RENDER_DISTANCE = "render_distance"
        private const val BRIGHTNESS = "brightness"
        private const val RLV = "rlv_enabled"

        /**
         * The application context is passed to PreferenceManager, so the preferences are never
         * tied to the caller's context.
         */
        fun getInstance(context: Context): SettingsRepository =
            SettingsRepository(PreferenceManager.getDefaultSharedPreferences(context.applicationContext))
    }
}
