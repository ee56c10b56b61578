/*
 * Attaches change listeners to background preferences of the given fragment. The resume switch
 * becomes schedule or cancel calls on BackgroundResumeScheduler, and a change of intensity profile
 * reschedules. configure() must run after the preferences are inflated, since a key that is not
 * found yields null and its listener is skipped.
 */
package com.torsanix.ui.settings.config

import android.content.Context
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import androidx.preference.ListPreference
import com.torsanix.service.BackgroundResumeScheduler

class BackgroundSettingsConfigurator(
    private val fragment: PreferenceFragmentCompat,
    private val context: Context
) {

    fun configure() {
        fragment.findPreference<SwitchPreferenceCompat>("background_resume_enabled")?.apply {
            setOnPreferenceChangeListener { _, newValue ->
                // Stored first: the scheduler reads the setting.
                isChecked = newValue as Boolean
                if (newValue) {
                    BackgroundResumeScheduler.schedule(this@BackgroundSettingsConfigurator.context, true)
                } else {
                    BackgroundResumeScheduler.cancel(this@BackgroundSettingsConfigurator.context)
                }
                // Returning true lets the switch persist; the value is already stored.
                true
            }
        }

        fragment.findPreference<SwitchPreferenceCompat>("push_wakeups_enabled")?.apply {
            setOnPreferenceChangeListener { _, _ ->
                true
            }
        }

        fragment.findPreference<ListPreference>("background_intensity_profile")?.apply {
            setOnPreferenceChangeListener { _, newValue ->
                value = newValue as String
                BackgroundResumeScheduler.schedule(this@BackgroundSettingsConfigurator.context, false)
                true
            }
        }
    }
}
