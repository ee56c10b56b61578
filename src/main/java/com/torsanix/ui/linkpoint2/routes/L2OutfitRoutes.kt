/*
 * Outfits over the user's inventory: the picker lists the outfit folders (under My Outfits) and
 * wears one; the composer lists the clothing and body parts in the inventory and wears the ones
 * chosen. Wearing goes through the appearance manager, which tells the region and rebakes.
 */
package com.torsanix.ui.linkpoint2.routes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.torsanix.LinkpointApp
import com.torsanix.inventory.InventoryFolder
import com.torsanix.inventory.InventoryItem
import com.torsanix.inventory.InventoryManager
import java.util.UUID
import kotlinx.coroutines.launch

/**
 * Folder type codes are compared with `InventoryFolder.type`. ASSET_LINK is compared with an
 * item's `assetType` to tell a link from a real item.
 */
private const val FOLDER_OUTFIT = 47
private const val FOLDER_MY_OUTFITS = 48
private const val ASSET_LINK = 24

/** Fetches the root and My Outfits, so the outfit folders and the wearables are known. */
private suspend fun InventoryManager.loadWardrobe() {
    // Without a root folder id it returns without fetching anything, and both wardrobe lists stay
    // empty. The root is fetched first so the My Outfits folder is in `folders` before the filter
    // reads it. Only two levels are fetched here: the root and each My Outfits folder.
    val root = rootFolderId ?: return
    fetchFolderContents(root)
    folders.values.filter { it.type == FOLDER_MY_OUTFITS }.forEach { fetchFolderContents(it.folderId) }
}

/** An outfit's items, its links followed to the items they name. */
private fun InventoryManager.outfitItems(outfit: UUID): List<InventoryItem> =
    items.values.filter { it.parentId == outfit }
        .mapNotNull { if (it.assetType == ASSET_LINK) items[it.assetId] else it }

/**
 * The content lambda runs in ColumnScope, so callers can give children a `weight`, as the
 * composer's list does.
 */
@Composable
private fun OutfitScaffold(
    title: String,
    status: String?,
    onBack: () -> Unit,
    modifier: Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
            Text(title, style = MaterialTheme.typography.titleLarge)
        }
        if (status != null) Text(status, style = MaterialTheme.typography.bodyMedium)
        content()
    }
}

/**
 * The outfit folders are read from the inventory's maps inside `remember(revision)`. The list is
 * rebuilt only when `revision` emits a new value, for example after `loadWardrobe` brings in new
 * folders.
 */
@Composable
fun L2OutfitPickerRoute(onBack: () -> Unit, onCompose: () -> Unit, modifier: Modifier = Modifier) {
    val app = LinkpointApp.instance
    val inventory = app.inventoryManager
    val revision by inventory.revision.collectAsState()
    var status by remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    // Loads once per entry into the route. Results show up through the `revision` change, not
    // through a return value.
    LaunchedEffect(Unit) { inventory.loadWardrobe() }
    val outfits: List<InventoryFolder> = remember(revision) {
        inventory.folders.values.filter { it.type == FOLDER_OUTFIT }.sortedBy { it.name }
    }
    OutfitScaffold("Outfits", status, onBack, modifier) {
        OutlinedButton(onClick = onCompose) { Text("Compose outfit") }
        if (outfits.isEmpty()) Text("No outfits yet")
        LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            items(outfits, key = { it.folderId }) { outfit ->
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Text(outfit.name, Modifier.weight(1f))
                    // `outfitItems` follows each link to the item it names and drops links whose
                    // target is not in `items`. An outfit of three links with one target missing
                    // passes two items to `wear`. The Boolean result chooses between the two
                    // status messages.
                    Button(onClick = {
                        scope.launch {
                            val worn = app.appearanceManager.wear(inventory.outfitItems(outfit.folderId))
                            status = if (worn) "Wearing ${outfit.name}" else "${outfit.name} has nothing to wear"
                        }
                    }) { Text("Wear ${outfit.name}") }
                }
            }
        }
    }
}

/**
 * `chosen` holds item ids and is remembered without a key. Choices therefore survive `revision`
 * changes while the route stays shown.
 */
@Composable
fun L2OutfitComposerRoute(onBack: () -> Unit, modifier: Modifier = Modifier) {
    val app = LinkpointApp.instance
    val inventory = app.inventoryManager
    val revision by inventory.revision.collectAsState()
    val chosen = remember { mutableStateListOf<UUID>() }
    var status by remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    LaunchedEffect(Unit) { inventory.loadWardrobe() }
    // Keeps only direct clothing and body-part items, sorted by name. Links carry ASSET_LINK as
    // their asset type, so they are never listed here.
    val wearables = remember(revision) {
        inventory.items.values
            .filter { it.assetType == InventoryItem.ASSET_CLOTHING || it.assetType == InventoryItem.ASSET_BODYPART }
            .sortedBy { it.name }
    }
    OutfitScaffold("Compose outfit", status, onBack, modifier) {
        if (wearables.isEmpty()) Text("No clothing or body parts in your inventory")
        // With `weight(1f, fill = false)` the list may shrink to leave room for the Wear button
        // below it, but it does not stretch to fill space when it is short.
        LazyColumn(Modifier.weight(1f, fill = false), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            items(wearables, key = { it.itemId }) { item ->
                val checked = item.itemId in chosen
                Row(
                    Modifier.fillMaxWidth().toggleable(checked) {
                        if (it) chosen += item.itemId else chosen -= item.itemId
                    },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Checkbox(checked, onCheckedChange = null)
                    Text(item.name)
                }
            }
        }
        // Enabled only once something is chosen. It wears the chosen items that are still in
        // `wearables`, in name order, and reports `chosen.size` in the status.
        Button(enabled = chosen.isNotEmpty(), onClick = {
            scope.launch {
                val worn = app.appearanceManager.wear(wearables.filter { it.itemId in chosen })
                status = if (worn) "Wearing ${chosen.size} item(s)" else "Those items can't be worn"
            }
        }) { Text("Wear selected") }
    }
}
