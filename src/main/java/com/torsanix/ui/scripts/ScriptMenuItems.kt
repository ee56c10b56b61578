/*
 * Renders the overflow menu items, Copy and Delete, separated by a divider. Both items hand the
 * work to caller callbacks. Each callback gets the shared scope and snackbar host, so the caller
 * can run coroutines and show messages on this screen.
 */
package com.torsanix.ui.scripts

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Divider
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import java.util.UUID
import kotlinx.coroutines.CoroutineScope

/**
 * Items of the more options menu.
 */
@Composable
internal fun ColumnScope.ScriptMenuItems(
    scope: CoroutineScope,
    onCopy: (Any?, Any?, Any?) -> Any?,
    itemId: UUID?,
    objectId: UUID,
    onDelete: (Any?, Any?, Any?) -> Any?,
    scriptContent: MutableState<String>,
    snackbarHostState: SnackbarHostState,
    hasUnsavedChanges: MutableState<Boolean>,
  ) {
  // Copy passes the current editor text, not the last saved one, so unsaved edits are included.
  DropdownMenuItem(
    text = { Text("Copy") },
    leadingIcon = {
      Icon(Icons.Default.ContentCopy, contentDescription = null)
    },
    onClick = { onCopy(scriptContent.value, scope, snackbarHostState) }
  )
  
  Divider()
  
  // Delete receives the itemId, which is non-null when reached from ScriptEditorActions. The scope and
  // snackbar host follow it in the same positions that Copy uses.
  DropdownMenuItem(
    text = { Text("Delete") },
    leadingIcon = {
      Icon(
        Icons.Default.Delete,
        contentDescription = null,
        tint = MaterialTheme.colorScheme.error
      )
    },
    onClick = { onDelete(itemId, scope, snackbarHostState) }
  )
}
