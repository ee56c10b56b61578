/*
 * Confirms a pending deletion by deleting the theme by id through the manager, then clearing the
 * pending state.
 */
package com.torsanix.ui.theme

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class ThemeDeleteAction(
    private val themeManager: ThemeManager,
    private val theme: ThemePack,
    private val showDeleteDialog: MutableState<ThemePack?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        themeManager.deleteTheme(theme.id)
        // Skipped if deleteTheme throws, which leaves the theme pending.
        showDeleteDialog.value = null
    }
}
