/*
 * Saves the edited text when an item id exists, then navigates back in every case.
 */
package com.torsanix.ui.notecard

import androidx.compose.runtime.MutableState
import java.util.UUID

internal suspend fun saveNotecardAndNavigateBack(
    itemId: UUID?,
    onSaveNotecard: suspend (UUID, String) -> Boolean,
    onNavigateBack: () -> Unit,
    notecardContent: MutableState<String>,
    originalContent: MutableState<String>,
    hasUnsavedChanges: MutableState<Boolean>,
) {
    if (itemId != null) {
        // On failure the baseline and unsaved flag stay unchanged, so the edit still counts as
        // unsaved.
        if (onSaveNotecard(itemId, notecardContent.value)) {
            originalContent.value = notecardContent.value
            hasUnsavedChanges.value = false
        }
    }
    // Runs even after a failed save or a null itemId.
    onNavigateBack()
}
