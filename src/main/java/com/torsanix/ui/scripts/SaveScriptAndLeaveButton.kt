/*
 * Renders a confirmation button tied to showDialog. A click hides it at once, then launches
 * saveScriptAndNavigateBack on the shared scope. Leaving the screen therefore waits for the save
 * to finish, and a failed save keeps the user here with a snackbar.
 */
package com.torsanix.ui.scripts

import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Save button that stores the script and then navigates back.
 */
@Composable
internal fun SaveScriptAndLeaveButton(
    scope: CoroutineScope,
    itemId: UUID?,
    onSaveScript: suspend (UUID, UUID, String) -> Pair<Boolean, String?>,
    objectId: UUID,
    onNavigateBack: () -> Unit,
    scriptContent: MutableState<String>,
    snackbarHostState: SnackbarHostState,
    originalScriptContent: MutableState<String>,
    hasUnsavedChanges: MutableState<Boolean>,
    showDialog: MutableState<Boolean>,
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
