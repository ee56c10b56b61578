/*
 * Starts a save on the given scope without leaving the screen. On success, the saved text becomes
 * the new baseline and the unsaved flag clears; on failure, the error is shown in a snackbar.
 */
package com.torsanix.ui.scripts

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Saves the script without leaving the screen.
 * Shows a snackbar when saving fails.
 */
internal fun onSaveClick(
    scope: CoroutineScope,
    onSaveScript: suspend (UUID, UUID, String) -> Pair<Boolean, String?>,
    itemId: UUID?,
    objectId: UUID,
    snackbarHostState: SnackbarHostState,
    scriptContent: MutableState<String>,
    originalScriptContent: MutableState<String>,
    hasUnsavedChanges: MutableState<Boolean>,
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
