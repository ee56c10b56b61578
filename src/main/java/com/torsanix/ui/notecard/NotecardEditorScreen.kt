/*
 * The notecard editor: the notecard's text, fetched as an asset, in a field to edit; the top bar's
 * back, copy and save (NotecardTopBarActions), and on leaving with unsaved edits a dialog
 * whose Save stores them and leaves (NotecardSaveAndLeaveButton) or whose Discard just leaves.
 * notecardSaveAndLeaveButton and notecardTopBarActions are the bodies those compiled-form pieces call:
 * plain functions given the composer, that draw through a composable lambda invoked in its compiled form.
 */
package com.torsanix.ui.notecard

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Save
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import com.torsanix.LinkpointApp
import com.torsanix.ui.common.draw
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Edits a notecard in a text field, comparing the text with the last loaded or saved text to
 * decide whether there are unsaved edits. Five remembered holders are shared with the top-bar and
 * dialog pieces: content, baseline, the unsaved flag and dialog visibility live in MutableStates,
 * plus the snackbar host. Those pieces write to the holders rather than to copies, so
 * recomposition reflects what they change. System back, the top-bar back and the dialog all pass
 * through the unsaved flag before leaving. Saving needs an itemId; loading needs an assetId.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NotecardEditorScreen(
    itemId: UUID?,
    assetId: UUID?,
    title: String,
    onSaveNotecard: suspend (UUID, String) -> Boolean,
    onNavigateBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val scope = rememberCoroutineScope()
    val clipboardManager = LocalClipboardManager.current
    val snackbarHostState = remember { SnackbarHostState() }
    // Starts empty and stays empty if there is no asset or the load gives no text.
    val notecardContent = remember { mutableStateOf("") }
    val originalContent = remember { mutableStateOf("") }
    // Kept as a separate holder, rather than compared on each read, so the top bar and BackHandler
    // read a single Boolean.
    val hasUnsavedChanges = remember { mutableStateOf(false) }
    val showDialog = remember { mutableStateOf(false) }

    // Keyed on assetId, so a different asset reloads and replaces both the text and the baseline,
    // dropping any edits.
    LaunchedEffect(assetId) {
        if (assetId != null) {
            // If there is no app instance, no inventory manager or no text, nothing changes and
            // the field keeps what it had.
            LinkpointApp.getInstanceOrNull()?.inventoryManager?.loadNotecardText(assetId)?.let {
                notecardContent.value = it
                originalContent.value = it
                hasUnsavedChanges.value = false
            }
        }
    }
    // Catches the system back press: with unsaved edits it only opens the dialog, otherwise it
    // leaves at once.
    BackHandler { if (hasUnsavedChanges.value) showDialog.value = true else onNavigateBack() }

    // The top-bar actions object is rebuilt on every recomposition with the current flag value,
    // and it is invoked with the current composer and a changed value of 0.
    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = { Text(title) },
                actions = {
                    NotecardTopBarActions(
                        "Copied to clipboard", hasUnsavedChanges.value, notecardContent, onNavigateBack,
                        originalContent, clipboardManager, scope, itemId, onSaveNotecard, hasUnsavedChanges,
                        snackbarHostState, showDialog,
                    ).invoke(currentComposer, 0)
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        OutlinedTextField(
            value = notecardContent.value,
            onValueChange = {
                notecardContent.value = it
                hasUnsavedChanges.value = it != originalContent.value
            },
            placeholder = { Text("Type your notecard here...") },
            modifier = Modifier.fillMaxSize().padding(padding),
        )
    }
    // The dialog is drawn outside the Scaffold; dismissing it from outside only hides it and keeps
    // the editor open with its edits.
    if (showDialog.value) {
        AlertDialog(
            onDismissRequest = { showDialog.value = false },
            title = { Text("Unsaved changes") },
            text = { Text("Save the notecard before leaving?") },
            confirmButton = {
                NotecardSaveAndLeaveButton(
                    scope, itemId, onSaveNotecard, onNavigateBack, notecardContent, originalContent, hasUnsavedChanges,
                    showDialog,
                ).invoke(currentComposer, 0)
            },
            dismissButton = {
                TextButton(onClick = {
                    showDialog.value = false
                    onNavigateBack()
                }) { Text("Discard") }
            },
        )
    }
}

/** The unsaved-changes dialog's Save: closes the dialog, saves and leaves. */
internal fun notecardSaveAndLeaveButton(
    scope: CoroutineScope,
    itemId: UUID?,
    onSaveNotecard: suspend (UUID, String) -> Boolean,
    onNavigateBack: () -> Unit,
    notecardContent: MutableState<String>,
    originalContent: MutableState<String>,
    hasUnsavedChanges: MutableState<Boolean>,
    showDialog: MutableState<Boolean>,
    composer: Composer,
    changed: Int,
) {
    composer.draw(changed) {
        // The dialog is hidden before the save is launched, so it is already gone while the save
        // runs on the remembered scope.
        TextButton(onClick = {
            showDialog.value = false
            scope.launch {
                saveNotecardAndNavigateBack(
                    itemId, onSaveNotecard, onNavigateBack, notecardContent, originalContent, hasUnsavedChanges,
                )
            }
        }) { Text("Save") }
    }
}

/**
 * The top bar's actions: back (asking first through the dialog state when there are unsaved
 * edits), copy with its snackbar, and save with its snackbar once there is something to save.
 */
internal fun notecardTopBarActions(
    copiedText: String,
    hasChanges: Boolean,
    notecardState: MutableState<String>,
    onNavigateBack: () -> Unit,
    originalState: MutableState<String>,
    clipboardManager: ClipboardManager,
    scope: CoroutineScope,
    itemId: UUID?,
    onSaveNotecard: suspend (UUID, String) -> Boolean,
    hasChangesState: MutableState<Boolean>,
    snackbarHostState: SnackbarHostState,
    showDialog: MutableState<Boolean>,
    composer: Composer,
    changed: Int,
) {
    composer.draw(changed) {
        // Uses the flag value captured when this object was built, which matches the flag's state
        // because a change to it recomposes the top bar.
        IconButton(onClick = {
            if (hasChanges) showDialog.value = true else onNavigateBack()
        }) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
        }
        // The copy takes the current text, whether or not it has been saved; the snackbar is
        // launched on the scope because showing it suspends.
        IconButton(onClick = {
            clipboardManager.setText(AnnotatedString(notecardState.value))
            scope.launch { showCopiedTextSnackbar(snackbarHostState, copiedText) }
        }) { Icon(Icons.Default.ContentCopy, contentDescription = "Copy") }
        // Disabled with no edits or no itemId; if itemId is null, the return inside the launch
        // ends the coroutine without saving.
        IconButton(
            enabled = hasChanges && itemId != null,
            onClick = {
                scope.launch {
                    // Given both the success and the failure text, along with the three holders it
                    // may update.
                    saveNotecardWithSnackbar(
                        onSaveNotecard, itemId ?: return@launch, snackbarHostState,
                        "Notecard saved", "Failed to save notecard",
                        notecardState,
                        originalState,
                        hasChangesState,
                    )
                }
            },
        ) { Icon(Icons.Default.Save, contentDescription = "Save") }
    }
}
