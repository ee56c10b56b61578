/*
 * Renders one lazy-list entry per theme by looking up the theme at the given index, flagging
 * whether it is active, and handing click handlers to ThemeCard. Each handler is remembered per
 * item, so recompositions reuse it for as long as its keys stay equal.
 */
package com.torsanix.ui.theme

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

internal class ThemePickerItemsContent(
    private val items: List<ThemePack>,
    private val themeManager: ThemeManager,
    private val onThemeSelected: (ThemePack) -> Unit,
    private val onShareTheme: (ThemePack) -> Unit,
    private val onEditTheme: (ThemePack) -> Unit,
    private val activeTheme: State<ThemePack>,
    private val showDeleteDialog: MutableState<ThemePack?>
) {
    // Renders the theme card for the item at the given index of the lazy list.
    @Composable
    fun LazyItemScope.Content(index: Int) {
        val theme = items[index]
        // Compares ids, not whole objects, so a changed copy of the active theme still counts as
        // active. Reading activeTheme.value makes this item recompose whenever the active theme
        // changes.
        val isActive = theme.id == activeTheme.value.id
        val onSelect = remember(themeManager, theme, onThemeSelected) {
            ThemeSelectAction(themeManager, theme, onThemeSelected)
        }
        val onShare = remember(onShareTheme, theme) { ThemeShareAction(onShareTheme, theme) }
        val onEdit = remember(onEditTheme, theme) { ThemeEditAction(onEditTheme, theme) }
        val onDelete = remember(theme) { ThemeDeleteRequestAction(theme, showDeleteDialog) }
        ThemeCard(
            theme = theme,
            isActive = isActive,
            onSelect = onSelect,
            onShare = onShare,
            onEdit = onEdit,
            onDelete = onDelete
        )
    }
}
