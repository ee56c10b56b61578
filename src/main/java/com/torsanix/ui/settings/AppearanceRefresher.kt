/*
 * Triggers an appearance update, then reads the manager's diagnostics and shows a long toast on
 * the UI thread with either the recorded error or the baked channel count and duration.
 */
package com.torsanix.ui.settings

import android.widget.Toast
import com.torsanix.LinkpointApp

internal class AppearanceRefresher(
    private val app: LinkpointApp,
    private val fragment: SettingsActivity.SettingsFragment
) {
    suspend fun run() {
        try {
            app.appearanceManager.sendAppearanceUpdate()
            // Diagnostics are read only after the update call has returned.
            val diag = app.appearanceManager.diagnostics
            fragment.requireActivity().runOnUiThread {
                val msg =
                    if (diag.lastUpdateError != null) {
                        "Appearance refresh failed: ${diag.lastUpdateError}"
                    } else {
                        "Appearance refresh OK — baked " +
                            "${diag.lastBakedTextureCount} channels in " +
                            "${diag.lastUpdateDurationMs}ms"
                    }
                Toast.makeText(fragment.requireContext(), msg, Toast.LENGTH_LONG).show()
            }
        } catch (e: Exception) {
            fragment.requireActivity().runOnUiThread {
                Toast.makeText(
                    fragment.requireContext(),
                    "Refresh threw: ${e.message}",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }
}
