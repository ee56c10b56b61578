/*
 * Shows copiedText in the host's snackbar and suspends until it is dismissed.
 */
package com.torsanix.ui.notecard

import androidx.compose.material3.SnackbarHostState

internal suspend fun showCopiedTextSnackbar(
    snackbarHostState: SnackbarHostState,
    copiedText: String,
) {
    snackbarHostState.showSnackbar(copiedText)
}
