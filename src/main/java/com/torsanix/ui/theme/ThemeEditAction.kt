/*
 * Click handler that passes its captured theme to onEditTheme.
 */
package com.torsanix.ui.theme

internal class ThemeEditAction(
    private val onEditTheme: (ThemePack) -> Unit,
    private val theme: ThemePack
) : Function0<Unit> {
    override fun invoke() {
        onEditTheme(theme)
    }
}
