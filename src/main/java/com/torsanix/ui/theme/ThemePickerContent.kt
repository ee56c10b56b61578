/*
 * Holds the theme picker's state handles, manager and callbacks, and acts as a content block
 * taking padding, a Composer and a changed-flags Int. Each invocation forwards everything
 * captured, followed by those three arguments, to themePickerContent, so all the work happens
 * in that call.
 */
package com.torsanix.ui.theme

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal class ThemePickerContent(
    private val activeTheme: State<ThemePack>,
    private val themes: State<List<ThemePack>>,
    private val themeManager: ThemeManager,
    private val onThemeSelected: (ThemePack) -> Unit,
    private val onShareTheme: (ThemePack) -> Unit,
    private val onEditTheme: (ThemePack) -> Unit,
    private val showDeleteDialog: MutableState<ThemePack?>
) : Function3<PaddingValues, Composer?, Int, Unit> {
    override fun invoke(padding: PaddingValues, composer: Composer?, changed: Int) {
        themePickerContent(
            activeTheme,
            themes,
            themeManager,
            onThemeSelected,
            onShareTheme,
            onEditTheme,
            showDeleteDialog,
            padding,
            composer,
            changed
        )
    }
}
