/*
 * Parameterless action that asks the fragment to confirm copying the combined log.
 */
package com.torsanix.ui.settings

internal class ConfirmCopyCombinedLogAction(
    private val fragment: SettingsActivity.SettingsFragment
) : () -> Unit {
    override fun invoke() {
        fragment.confirmCopyCombinedLog()
    }
}
