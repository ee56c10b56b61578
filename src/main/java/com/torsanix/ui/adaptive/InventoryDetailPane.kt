/*
 * The detail pane of the inventory route: the tapped item's details, its properties on request,
 * and for a notecard or a script the editor that opens its text. Back from an editor returns here.
 */
package com.torsanix.ui.adaptive

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.TextButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.torsanix.LinkpointApp
import com.torsanix.inventory.InventoryItem
import com.torsanix.ui.inventory.InventoryItemData
import com.torsanix.ui.inventory.ItemDetailSheet
import com.torsanix.ui.inventory.ItemPropertiesSheet
import com.torsanix.ui.notecard.NotecardEditorScreen
import com.torsanix.ui.scripts.ScriptEditorScreen
import java.util.UUID

/**
 * Shows one inventory item in one of three views, chosen by two per-item flags. The notecard or
 * script editor shows while editing is set, the properties sheet while properties is set, and
 * otherwise the detail sheet with its buttons. The editors and sheets are given current, the
 * manager's latest copy of the item, so after a save they open the new asset; the type checks and
 * titles still use the item that was passed in.
 */
@Composable
fun InventoryDetailPane(item: InventoryItemData, onBack: () -> Unit, modifier: Modifier = Modifier) {
    // Both flags are remembered keyed on itemId, so selecting another item resets them to false
    // and it opens in the detail view, not in an editor left open for the previous one.
    var editing by remember(item.itemId) { mutableStateOf(false) }
    var properties by remember(item.itemId) { mutableStateOf(false) }
    val manager = LinkpointApp.instance.inventoryManager
    // The editors save through the manager, which moves the item to the new asset: open that one.
    val current = manager.items[item.itemId] ?: item
    // Editing is tested before properties, so the editor wins if both are set; editing is only set
    // through the Open button, which is shown only for notecards and scripts.
    when {
        editing && item.assetType == InventoryItem.ASSET_NOTECARD -> NotecardEditorScreen(
            itemId = item.itemId,
            assetId = current.assetId,
            title = item.name,
            onSaveNotecard = { id, text -> manager.saveNotecard(id, text) },
            onNavigateBack = { editing = false },
            modifier = modifier,
        )
        // The script editor gets no top bar and its copy and delete actions return null; a save
        // turns the manager's result into a pair of success and error.
        editing && item.assetType == InventoryItem.ASSET_LSL_TEXT -> {
            ScriptEditorScreen(
                text = item.name,
                itemId = item.itemId,
                objectId = UUID(0, 0),
                scriptId = current.assetId,
                readOnly = false,
                topBar = { _, _ -> null },
                onSaveScript = { id, objectId, text ->
                    manager.saveScript(id, objectId, text).let { it.success to it.error }
                },
                onCopy = { _, _, _ -> null },
                onDelete = { _, _, _ -> null },
                onNavigateBack = { editing = false },
                modifier = modifier,
            )
        }
        // Dismissing the properties sheet clears only its own flag, which returns to the detail
        // view.
        properties -> ItemPropertiesSheet(item = current, onDismiss = { properties = false })
        else -> Column(modifier) {
            // Dismissing the detail sheet leaves the pane through onBack, while back from an
            // editor only clears editing.
            ItemDetailSheet(item = current, onDismiss = onBack)
            Row {
                if (item.assetType == InventoryItem.ASSET_NOTECARD || item.assetType == InventoryItem.ASSET_LSL_TEXT) {
                    TextButton(onClick = { editing = true }) { Text("Open") }
                }
                TextButton(onClick = { properties = true }) { Text("Properties") }
            }
        }
    }
}
