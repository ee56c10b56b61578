/*
 * Suspending wrapper that returns the fragment's combined log text unchanged.
 */
package com.torsanix.ui.settings

internal class CombinedLogGenerator(
    private val fragment: SettingsActivity.SettingsFragment
) {
    suspend fun run(): String = fragment.generateCombinedLog()
}
