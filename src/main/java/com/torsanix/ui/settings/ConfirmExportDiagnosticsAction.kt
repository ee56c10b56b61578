/*
 * Parameterless action that asks the fragment to confirm exporting the diagnostics.
 */
package com.torsanix.ui.settings

internal class ConfirmExportDiagnosticsAction(
    private val fragment: SettingsActivity.SettingsFragment
) : () -> Unit {
    override fun invoke() {
        fragment.confirmExportDiagnostics()
    }
}
