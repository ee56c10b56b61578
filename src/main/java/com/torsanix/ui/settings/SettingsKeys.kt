/*
 * Collects the string keys that settings entries are stored and looked up under, grouped by topic
 * in comments. Each value is its constant name in lower case. Because the key is the lookup string
 * itself, changing a value leaves anything saved under the old string unread.
 */
package com.torsanix.ui.settings

/**
 * Settings preference keys.
 */
object SettingsKeys {
    // Appearance
    const val GRAPHICS_QUALITY = "graphics_quality"
    
    // Background
    const val BACKGROUND_INTENSITY_PROFILE = "background_intensity_profile"

    // Screen orientation
    const val SCREEN_ORIENTATION = "screen_orientation"
    
    // Advanced
    const val ENABLE_SECONDARY_RENDERER = "enable_secondary_renderer"
    const val EXPORT_LOG = "export_log"
    const val SHARE_LOG = "share_log"

    // Session log export
    const val SESSION_LOG_EXPORT = "session_log_export"
    /**
     * Kept apart from EXPORT_LOG and SHARE_LOG, which sit in the Advanced group.
     */
    const val COPY_LOG = "copy_log"

    // Debug floater
    const val ENABLE_DEBUG_FLOATER = "enable_debug_floater"

    // Background resume
    const val BACKGROUND_RESUME_ENABLED = "background_resume_enabled"

    // Push wakeups
    const val PUSH_WAKEUPS_ENABLED = "push_wakeups_enabled"

    // Codex auto-upload
    const val CODEX_AUTO_UPLOAD = "codex_auto_upload"

    // Customize layout action
    const val CUSTOMIZE_LAYOUT = "customize_layout"

    // Overlay toggles
    const val SHOW_HUD = "show_hud"
    const val SHOW_JOYSTICKS = "show_joysticks"
    const val SHOW_ACTION_BUTTONS = "show_action_buttons"
    const val SHOW_MOVEMENT_BUTTONS = "show_movement_buttons"

    // Voice
    const val ENABLE_VOICE = "enable_voice"

}
