/*
 * Builds the per-index row lambda for a lazy theme list: each index looks up its pack, marks it
 * selected when its id matches activeTheme's current id, and renders a ThemeCard. Reading
 * activeTheme.value inside the lambda makes rows recompose when the active theme changes.
 */
package com.torsanix.ui.theme

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

// Item content for the theme picker list; each row is a ThemeCard for the pack at the given index.
internal fun themePickerItemContent(
    items: List<ThemePack>,
    themeManager: ThemeManager,
    onThemeSelected: (ThemePack) -> Unit,
    onShareTheme: (ThemePack) -> Unit,
    activeTheme: State<ThemePack>,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val pack = items[index]
    val isSelected = pack.id == activeTheme.value.id
    val onSelect = remember(themeManager, pack, onThemeSelected) {
        // Remembered so a row keeps one select callback until the manager, pack or handler
        // changes.
        themeManager.themeSelectAction(pack, onThemeSelected)
    }
    val onShare = remember(onShareTheme, pack) { { onShareTheme(pack) } }
    ThemeCard(theme = pack, isActive = isSelected, onSelect = onSelect, onShare = onShare, null, null)
}
