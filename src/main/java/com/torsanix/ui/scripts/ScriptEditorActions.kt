/*
 * Lays out the top bar's trailing actions in a right-aligned row: copy, save and, once the script
 * has an itemId, an overflow menu. Copy writes the current scriptContent to the clipboard, then
 * launches showCopiedMessage on the shared scope. Save hands off to onSaveClick, which updates
 * originalScriptContent and hasUnsavedChanges when it succeeds. The menu's open state lives in the
 * caller-owned showMenu, and its items come from ScriptMenuItems.
 */
package com.torsanix.ui.scripts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Save
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Action buttons of the top bar: copy, save and the more options menu.
 */
@Composable
internal fun ScriptEditorActions(
    clipboardManager: ClipboardManager,
    scope: CoroutineScope,
    enabled: Boolean,
    itemId: UUID?,
    onSaveScript: suspend (UUID, UUID, String) -> Pair<Boolean, String?>,
    objectId: UUID,
    scriptContent: MutableState<String>,
    snackbarHostState: SnackbarHostState,
    originalScriptContent: MutableState<String>,
    hasUnsavedChanges: MutableState<Boolean>,
    showMenu: MutableState<Boolean>,
    onCopy: (Any?, Any?, Any?) -> Any?,
    onDelete: (Any?, Any?, Any?) -> Any?,
    showDialog: MutableState<Boolean>,
  ) = Row(
    horizontalArrangement = Arrangement.End,
    verticalAlignment = Alignment.CenterVertically
  ) {
    // Copy button
    IconButton(
      onClick = {
        clipboardManager.setText(AnnotatedString(scriptContent.value))
        scope.launch { showCopiedMessage(snackbarHostState) }
      },
      enabled = scriptContent.value.isNotBlank()
    ) {
      // The copy button is enabled only while scriptContent has non-whitespace text, so an empty
      // or all-space script cannot be copied from here.
      Icon(
        imageVector = Icons.Default.ContentCopy,
        contentDescription = "Copy to clipboard"
      )
    }
    
    // Save button
    IconButton(
      onClick = {
        onSaveClick(
          scope = scope,
          onSaveScript = onSaveScript,
          itemId = itemId,
          objectId = objectId,
          snackbarHostState = snackbarHostState,
          scriptContent = scriptContent,
          originalScriptContent = originalScriptContent,
          hasUnsavedChanges = hasUnsavedChanges,
        )
      },
      enabled = enabled && hasUnsavedChanges.value && itemId != null
    ) {
      // Save needs three things at once: the screen is not read-only (enabled), the text differs
      // from the last saved baseline, and an itemId exists. For example, a new script whose itemId
      // is null never enables it.
      Icon(
        imageVector = Icons.Default.Save,
        contentDescription = "Save"
      )
    }
    
    // More options menu (only shown when script exists)
    if (itemId != null) {
      // The Box gives the DropdownMenu and the icon button a shared parent, and the menu positions
      // itself against that parent.
      Box {
        // The icon only opens the menu by setting showMenu to true.
        IconButton(onClick = { showMenu.value = true }) {
          Icon(
            Icons.Default.MoreVert,
            contentDescription = "More options"
          )
        }
        
        // The menu's visibility follows showMenu, and a dismiss request such as an outside tap
        // sets it back to false.
        DropdownMenu(
          expanded = showMenu.value,
          onDismissRequest = { showMenu.value = false }
        ) {
          // itemId cannot be null here because of the enclosing check, even though ScriptMenuItems
          // accepts a nullable one.
          ScriptMenuItems(
            scope = scope,
            onCopy = onCopy,
            itemId = itemId,
            objectId = objectId,
            onDelete = onDelete,
            scriptContent = scriptContent,
            snackbarHostState = snackbarHostState,
            hasUnsavedChanges = hasUnsavedChanges,
          )
        }
      }
    }
  }
