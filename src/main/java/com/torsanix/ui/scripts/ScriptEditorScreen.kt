/*
 * Builds the script editor screen. All editor state is held as remembered MutableState values, and
 * the same instances are passed down to the top bar, action row, menu and save helpers, so a write
 * in any of them is seen everywhere. A Scaffold places ScriptEditorTopBar as the top bar, a SnackbarHost
 * for messages and ScriptEditor as the body. Each edit updates scriptContent and recomputes
 * hasUnsavedChanges against originalScriptContent, which the opened script's text and each
 * successful save replace. Back with unsaved changes shows a dialog whose Save (SaveScriptAndLeaveButton)
 * stores them and leaves, and whose Discard just leaves.
 */
package com.torsanix.ui.scripts

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import com.torsanix.LinkpointApp
import java.util.UUID

/**
 * Script editor screen with its top bar, snackbar host and the editor.
 */
@Composable
fun ScriptEditorScreen(
    text: String,
    itemId: UUID?,
    objectId: UUID,
    scriptId: UUID?,
    readOnly: Boolean,
    topBar: (Any?, Any?) -> Any?,
    onSaveScript: suspend (UUID, UUID, String) -> Pair<Boolean, String?>,
    onCopy: (Any?, Any?, Any?) -> Any?,
    onDelete: (Any?, Any?, Any?) -> Any?,
    onNavigateBack: () -> Unit,
    modifier: Modifier = Modifier,
  ) {
  // The scope is tied to this composable, so save and snackbar coroutines launched on it are
  // cancelled when the screen leaves composition.
  val scope = rememberCoroutineScope()
  val clipboardManager = LocalClipboardManager.current
  val snackbarHostState = remember { SnackbarHostState() }

  // Editor state
  val scriptContent = remember { mutableStateOf("") }
  // Baseline of the last successful save. It starts equal to scriptContent, so an untouched editor
  // reports no unsaved changes.
  val originalScriptContent = remember { mutableStateOf("") }
  // The flag is recomputed on every edit rather than set once. For example, typing "a" and then
  // deleting it makes the text equal the baseline again, so the flag returns to false and save
  // turns off.
  val hasUnsavedChanges = remember { mutableStateOf(false) }
  val showMenu = remember { mutableStateOf(false) }
  val showDialog = remember { mutableStateOf(false) }
  val isLoading = remember { mutableStateOf(false) }
  // Opens the script with its text: both the content and the baseline start from it, so an opened
  // script shows its source and a save replaces it only with what was edited.
  LaunchedEffect(scriptId) {
    if (scriptId != null) {
      isLoading.value = true
      LinkpointApp.getInstanceOrNull()?.inventoryManager?.loadScriptText(scriptId)?.let { loaded ->
        scriptContent.value = loaded
        originalScriptContent.value = loaded
        hasUnsavedChanges.value = false
      }
      isLoading.value = false
    }
  }
  BackHandler { if (hasUnsavedChanges.value) showDialog.value = true else onNavigateBack() }

  Scaffold(
    modifier = modifier,
    topBar = {
      ScriptEditorTopBar(
        text = text,
        enabled = !readOnly,
        showMenu = showMenu,
        onDismissMenu = { showMenu.value = false },
        showDialog = showDialog,
        clipboardManager = clipboardManager,
        scope = scope,
        itemId = itemId,
        onSaveScript = onSaveScript,
        objectId = objectId,
        scriptContent = scriptContent,
        snackbarHostState = snackbarHostState,
        originalScriptContent = originalScriptContent,
        hasUnsavedChanges = hasUnsavedChanges,
        onCopy = onCopy,
        onDelete = onDelete,
        isLoading = isLoading
      )
    },
    snackbarHost = { SnackbarHost(snackbarHostState) }
  ) { scriptEditorPaddingValues ->
    // Script editor
    ScriptEditor(
      content = scriptContent.value,
      onContentChange = { newContent ->
        scriptContent.value = newContent
        hasUnsavedChanges.value = newContent != originalScriptContent.value
      },
      readOnly = readOnly,
      placeholder = "Type your script here...",
      modifier = Modifier.fillMaxSize().padding(paddingValues = scriptEditorPaddingValues)
    )
  }
  if (showDialog.value) {
    AlertDialog(
      onDismissRequest = { showDialog.value = false },
      title = { Text("Unsaved changes") },
      text = { Text("Save the script before leaving?") },
      confirmButton = {
        SaveScriptAndLeaveButton(
          scope = scope,
          itemId = itemId,
          onSaveScript = onSaveScript,
          objectId = objectId,
          onNavigateBack = onNavigateBack,
          scriptContent = scriptContent,
          snackbarHostState = snackbarHostState,
          originalScriptContent = originalScriptContent,
          hasUnsavedChanges = hasUnsavedChanges,
          showDialog = showDialog,
        )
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
