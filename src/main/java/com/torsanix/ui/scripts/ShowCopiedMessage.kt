/*
 * Shows a fixed confirmation snackbar on the given host, suspending until it is dismissed.
 */
package com.torsanix.ui.scripts

import androidx.compose.material3.SnackbarHostState

/**
 * Show snackbar message when script is copied to clipboard.
 */
internal suspend fun showCopiedMessage(
  snackbarHostState: SnackbarHostState
) {
  snackbarHostState.showSnackbar("Script copied to clipboard")
}
