/*
 * Hooks the graphics quality list and the secondary renderer switch of the given fragment. Quality
 * changes are forwarded as the new value string to the onGraphicsQualityUpdated callback, and
 * renderer toggles show a long toast naming the new state.
 */
package com.torsanix.ui.settings.config

import android.content.Context
import android.widget.Toast
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.ListPreference
import androidx.preference.SwitchPreferenceCompat
import com.torsanix.R

class GraphicsSettingsConfigurator(
    private val fragment: PreferenceFragmentCompat,
    private val context: Context,
    private val onGraphicsQualityUpdated: (String) -> Unit
) {

    fun configure() {
        fragment.findPreference<ListPreference>("graphics_quality")?.apply {
            setOnPreferenceChangeListener { _, newValue ->
                onGraphicsQualityUpdated(newValue as String)
                true
            }
        }

        fragment.findPreference<SwitchPreferenceCompat>("enable_secondary_renderer")?.apply {
            setOnPreferenceChangeListener { _, newValue ->
                val enabled = newValue as Boolean
                val message = if (enabled) {
                    R.string.settings_secondary_renderer_enabled
                } else {
                    R.string.settings_secondary_renderer_disabled
                }
                val context = this@GraphicsSettingsConfigurator.context
                Toast.makeText(context, context.getString(message), Toast.LENGTH_LONG).show()
                true
            }
        }
    }
}
