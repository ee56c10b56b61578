/*
 * Shows the chosen screen orientation label as the list's summary and toasts a hint when it
 * changes.
 */
package com.torsanix.ui.settings.config

import android.content.Context
import android.widget.Toast
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.ListPreference
import com.torsanix.R

class DisplaySettingsConfigurator(
    private val fragment: PreferenceFragmentCompat,
    private val context: Context
) {

    fun configure() {
        fragment.findPreference<ListPreference>("screen_orientation")?.apply {
            // Initial summary: current entry, else first entry, else the literal Portrait.
            summary = entry ?: entries?.firstOrNull() ?: "Portrait"
            setOnPreferenceChangeListener { preference, newValue ->
                val listPreference = preference as ListPreference
                val index = listPreference.findIndexOfValue(newValue as String)
                // findIndexOfValue returns -1 for an unknown value; then the old summary stays,
                // yet the toast shows and the change is accepted.
                if (index >= 0) {
                    preference.summary = listPreference.entries[index]
                }

                Toast.makeText(
                    preference.context,
                    preference.context.getString(R.string.settings_orientation_apply_hint),
                    Toast.LENGTH_SHORT
                ).show()
                true
            }
        }
    }
}
