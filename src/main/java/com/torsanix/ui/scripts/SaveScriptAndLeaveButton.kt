/*
 * Renders a confirmation button tied to showDialog. A click hides it at once, then launches
 * saveScriptAndNavigateBack on the shared scope. Leaving the screen therefore waits for the save
 * to finish, and a failed save keeps the user here with a snackbar.
 */
package com.torsanix.ui.scripts

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import kotlinx.coroutines.launch

/**
 * Save button that stores the script and then navigates back.
 */
@Composable
internal fun SaveScriptAndLeaveButton(
    scope: kotlinx.coroutines.CoroutineScope,
    itemId: java.util.UUID?,
    onSaveScript: suspend (java.util.UUID, java.util.UUID, kotlin.String) -> kotlin.Pair<kotlin.Boolean, kotlin.String?>,
    objectId: java.util.UUID,
    onNavigateBack: () -> kotlin.Unit,
    scriptContent: androidx.compose.runtime.MutableState<kotlin.String>,
    snackbarHostState: androidx.compose.material3.SnackbarHostState,
    originalScriptContent: androidx.compose.runtime.MutableState<kotlin.String>,
    hasUnsavedChanges: androidx.compose.runtime.MutableState<kotlin.Boolean>,
    showDialog: androidx.compose.runtime.MutableState<kotlin.Boolean>,
  ) {
  // showDialog is cleared synchronously, before the coroutine starts, so the button's host goes
  // away even while the save is still running.
  TextButton(
    onClick = {
      showDialog.value = false
      scope.launch {
        // The coroutine suspends in this call until onSaveScript returns. A null itemId navigates
        // back without saving.
        saveScriptAndNavigateBack(
          itemId = itemId,
          objectId = objectId,
          onSaveScript = onSaveScript,
          snackbarHostState = snackbarHostState,
          onNavigateBack = onNavigateBack,
          scriptContent = scriptContent,
          originalScriptContent = originalScriptContent,
          hasUnsavedChanges = hasUnsavedChanges,
        )
      }
    }
  ) {
    Text("Save")
  }
}
