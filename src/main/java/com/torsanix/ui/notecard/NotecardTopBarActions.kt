/*
 * Captures what notecardTopBarActions needs, including clipboard, snackbar host and save
 * callbacks, as a (Composer, Int) -> Unit object. Each invocation forwards every field, plus the
 * composer and changed flags, to that function.
 */
package com.torsanix.ui.notecard

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import java.util.UUID
import kotlinx.coroutines.CoroutineScope

/**
 * copiedText and hasChanges are plain values fixed when this object is built, so they change only
 * if a new instance is created. The MutableState fields are shared holders, so the callee always
 * reads their current values.
 */
internal class NotecardTopBarActions(
    private val copiedText: String,
    private val hasChanges: Boolean,
    private val notecardState: MutableState<String>,
    private val onNavigateBack: () -> Unit,
    private val originalState: MutableState<String>,
    private val clipboardManager: ClipboardManager,
    private val scope: CoroutineScope,
    private val itemId: UUID?,
    private val onSaveNotecard: suspend (UUID, String) -> Boolean,
    private val hasChangesState: MutableState<Boolean>,
    private val snackbarHostState: SnackbarHostState,
    private val showDialog: MutableState<Boolean>,
) : Function2<Composer, Int, Unit> {
    override operator fun invoke(composer: Composer, changed: Int) {
        notecardTopBarActions(
            copiedText = copiedText,
            hasChanges = hasChanges,
            notecardState = notecardState,
            onNavigateBack = onNavigateBack,
            originalState = originalState,
            clipboardManager = clipboardManager,
            scope = scope,
            itemId = itemId,
            onSaveNotecard = onSaveNotecard,
            hasChangesState = hasChangesState,
            snackbarHostState = snackbarHostState,
            showDialog = showDialog,
            composer = composer,
            changed = changed,
        )
    }
}
