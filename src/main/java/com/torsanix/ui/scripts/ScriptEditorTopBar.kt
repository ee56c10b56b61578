package com.torsanix.ui.scripts

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import java.util.UUID
import kotlinx.coroutines.CoroutineScope

/**
 * Top bar of ScriptEditorScreen.
 * Shows the item name with the action buttons.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ScriptEditorTopBar(
    text: String,
    enabled: Boolean,
    showMenu: MutableState<Boolean>,
    onDismissMenu: () -> Unit,
    showDialog: MutableState<Boolean>,
    clipboardManager: ClipboardManager,
    scope: CoroutineScope,
    itemId: UUID?,
    onSaveScript: suspend (UUID, UUID, String) -> Pair<Boolean, String?>,
    objectId: UUID,
    scriptContent: MutableState<String>,
    snackbarHostState: SnackbarHostState,
    originalScriptContent: MutableState<String>,
    hasUnsavedChanges: MutableState<Boolean>,
    onCopy: (Any?, Any?, Any?) -> Any?,
    onDelete: (Any?, Any?, Any?) -> Any?,
    isLoading: MutableState<Boolean>,
  ) = TopAppBar(
  title = { Text(text) },
  actions = {
    ScriptEditorActions(
      clipboardManager = clipboardManager,
      scope = scope,
      enabled = enabled,
      itemId = itemId,
      onSaveScript = onSaveScript,
      objectId = objectId,
      scriptContent = scriptContent,
      snackbarHostState = snackbarHostState,
      originalScriptContent = originalScriptContent,
      hasUnsavedChanges = hasUnsavedChanges,
      showMenu = showMenu,
      onCopy = onCopy,
      onDelete = onDelete,
      showDialog = showDialog,
    )
  }
)
