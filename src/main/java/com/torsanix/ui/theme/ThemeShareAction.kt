/*
 * Click handler that passes its captured theme to the onShareTheme callback.
 */
package com.torsanix.ui.theme

internal class ThemeShareAction(
    private val onShareTheme: (ThemePack) -> Unit,
    private val theme: ThemePack
) : Function0<Unit> {
    override fun invoke() {
        onShareTheme(theme)
    }
}
