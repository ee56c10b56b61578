package com.torsanix.ui.scripts

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable

/**
 * Top bar of ScriptEditorScreen.
 * Shows the item name with the action buttons.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ScriptEditorTopBar(
    text: kotlin.String,
    enabled: kotlin.Boolean,
    showMenu: androidx.compose.runtime.MutableState<kotlin.Boolean>,
    onDismissMenu: () -> kotlin.Unit,
    showDialog: androidx.compose.runtime.MutableState<kotlin.Boolean>,
    clipboardManager: androidx.compose.ui.platform.ClipboardManager,
    scope: kotlinx.coroutines.CoroutineScope,
    itemId: java.util.UUID?,
    onSaveScript: suspend (java.util.UUID, java.util.UUID, kotlin.String) -> kotlin.Pair<kotlin.Boolean, kotlin.String?>,
    objectId: java.util.UUID,
    scriptContent: androidx.compose.runtime.MutableState<kotlin.String>,
    snackbarHostState: androidx.compose.material3.SnackbarHostState,
    originalScriptContent: androidx.compose.runtime.MutableState<kotlin.String>,
    hasUnsavedChanges: androidx.compose.runtime.MutableState<kotlin.Boolean>,
    onCopy: (Any?, Any?, Any?) -> kotlin.Any?,
    onDelete: (Any?, Any?, Any?) -> kotlin.Any?,
    isLoading: androidx.compose.runtime.MutableState<kotlin.Boolean>,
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
