/*
 * Binds one theme to the shared pending-deletion state, which ThemeDeleteAction later resets to
 * null after deleting it.
 */
package com.torsanix.ui.theme

import androidx.compose.runtime.MutableState

// Marks the theme as pending deletion, which opens the confirmation dialog.
internal class ThemeDeleteRequestAction(
    private val theme: ThemePack,
    private val showDeleteDialog: MutableState<ThemePack?>
) : Function0<Unit> {
    override fun invoke() {
        showDeleteDialog.value = theme
    }
}
