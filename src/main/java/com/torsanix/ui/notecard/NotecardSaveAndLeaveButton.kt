/*
 * Bundles the editor's coroutine scope, item id, save and back callbacks and shared state holders
 * into an object callable as (Composer, Int) -> Unit, the shape of a composable body. Every
 * invocation passes all of them, plus the composer and changed flags, to
 * notecardSaveAndLeaveButton.
 */
package com.torsanix.ui.notecard

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import java.util.UUID
import kotlinx.coroutines.CoroutineScope

internal class NotecardSaveAndLeaveButton(
    private val scope: CoroutineScope,
    private val itemId: UUID?,
    private val onSaveNotecard: suspend (UUID, String) -> Boolean,
    private val onNavigateBack: () -> Unit,
    private val notecardContent: MutableState<String>,
    private val originalContent: MutableState<String>,
    private val hasUnsavedChanges: MutableState<Boolean>,
    private val showDialog: MutableState<Boolean>,
) : Function2<Composer, Int, Unit> {
    /**
     * Keeps nothing between calls: each invocation forwards the same captured references, so reads
     * and writes go to the shared MutableState holders rather than to copies.
     */
    override operator fun invoke(composer: Composer, changed: Int) {
        notecardSaveAndLeaveButton(
            scope = scope,
            itemId = itemId,
            onSaveNotecard = onSaveNotecard,
            onNavigateBack = onNavigateBack,
            notecardContent = notecardContent,
            originalContent = originalContent,
            hasUnsavedChanges = hasUnsavedChanges,
            showDialog = showDialog,
            composer = composer,
            changed = changed,
        )
    }
}
