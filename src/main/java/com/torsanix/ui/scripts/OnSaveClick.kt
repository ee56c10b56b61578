/*
 * Starts a save on the given scope without leaving the screen. On success, the saved text becomes
 * the new baseline and the unsaved flag clears; on failure, the error is shown in a snackbar.
 */
package com.torsanix.ui.scripts

import kotlinx.coroutines.launch

/**
 * Saves the script without leaving the screen.
 * Shows a snackbar when saving fails.
 */
internal fun onSaveClick(
    scope: kotlinx.coroutines.CoroutineScope,
    onSaveScript: suspend (java.util.UUID, java.util.UUID, kotlin.String) -> kotlin.Pair<kotlin.Boolean, kotlin.String?>,
    itemId: java.util.UUID?,
    objectId: java.util.UUID,
    snackbarHostState: androidx.compose.material3.SnackbarHostState,
    scriptContent: androidx.compose.runtime.MutableState<kotlin.String>,
    originalScriptContent: androidx.compose.runtime.MutableState<kotlin.String>,
    hasUnsavedChanges: androidx.compose.runtime.MutableState<kotlin.Boolean>,
  ) {
  scope.launch {
    // A null itemId makes the launched coroutine do nothing, with no message shown.
    if (itemId != null) {
      val (success, error) = onSaveScript(itemId, objectId, scriptContent.value)
      if (success) {
        originalScriptContent.value = scriptContent.value
        hasUnsavedChanges.value = false
      } else {
        // A null error message falls back to a generic text.
        snackbarHostState.showSnackbar(error ?: "Failed to save script")
      }
    }
  }
}
