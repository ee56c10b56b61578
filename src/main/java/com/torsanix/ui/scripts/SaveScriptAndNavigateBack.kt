/*
 * Suspends while the script is saved, then leaves the screen. A null itemId leaves immediately
 * without saving, and a failed save stays on screen with a snackbar.
 */
package com.torsanix.ui.scripts

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import java.util.UUID

/**
 * Save script content and navigate back.
 * For new scripts (without itemId), navigate back without saving since
 * saving requires an existing itemId.
 */
internal suspend fun saveScriptAndNavigateBack(
  itemId: UUID?,
  objectId: UUID,
  onSaveScript: suspend (UUID, UUID, String) -> Pair<Boolean, String?>,
  snackbarHostState: SnackbarHostState,
  onNavigateBack: () -> Unit,
  scriptContent: MutableState<String>,
  originalScriptContent: MutableState<String>,
  hasUnsavedChanges: MutableState<Boolean>,
) {
  if (itemId == null) {
    // Can't save new script without itemId - just navigate back
    onNavigateBack()
  } else {
    val (success, error) = onSaveScript(
      itemId,
      objectId,
      scriptContent.value
    )
    if (success) {
      // The baseline and flag are reset before onNavigateBack, so the saved text already counts as
      // clean when navigation runs.
      originalScriptContent.value = scriptContent.value
      hasUnsavedChanges.value = false
      onNavigateBack()
    } else {
      // showSnackbar suspends until the message is dismissed or times out, and navigation does not
      // happen on this path.
      snackbarHostState.showSnackbar(error ?: "Failed to save script")
    }
  }
}
