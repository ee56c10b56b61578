/*
 * Saves the current text once and reports the outcome through one snackbar.
 */
package com.torsanix.ui.notecard

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import java.util.UUID

internal suspend fun saveNotecardWithSnackbar(
    onSaveNotecard: suspend (UUID, String) -> Boolean,
    itemId: UUID,
    snackbarHostState: SnackbarHostState,
    savedText: String,
    failedText: String,
    notecardContent: MutableState<String>,
    originalContent: MutableState<String>,
    hasUnsavedChanges: MutableState<Boolean>,
) {
    val success = onSaveNotecard(itemId, notecardContent.value)
    if (success) {
        // The saved text becomes the new baseline, so later edits are compared against it.
        originalContent.value = notecardContent.value
        hasUnsavedChanges.value = false
        snackbarHostState.showSnackbar(savedText)
    } else {
        // State is left as it was, so the edits stay marked unsaved and can be saved again.
        snackbarHostState.showSnackbar(failedText)
    }
}
