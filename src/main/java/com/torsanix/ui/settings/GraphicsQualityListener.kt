/*
 * Function object that forwards a chosen graphics quality string to the fragment's update method.
 */
package com.torsanix.ui.settings

internal class GraphicsQualityListener(
    private val fragment: SettingsActivity.SettingsFragment
) : (String) -> Unit {
    override fun invoke(quality: String) {
        fragment.updateGraphicsQuality(quality)
    }
}
