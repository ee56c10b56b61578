/*
 * Parameterless action that asks the fragment to confirm sharing the combined log.
 */
package com.torsanix.ui.settings

internal class ConfirmShareCombinedLogAction(
    private val fragment: SettingsActivity.SettingsFragment
) : () -> Unit {
    override fun invoke() {
        fragment.confirmShareCombinedLog()
    }
}
