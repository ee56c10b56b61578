/*
 * Click handler that makes its captured theme active in the manager first, then reports it to
 * onThemeSelected.
 */
package com.torsanix.ui.theme

internal class ThemeSelectAction(
    private val themeManager: ThemeManager,
    private val theme: ThemePack,
    private val onThemeSelected: (ThemePack) -> Unit
) : Function0<Unit> {
    override fun invoke() {
        themeManager.setActiveTheme(theme)
        onThemeSelected(theme)
    }
}
