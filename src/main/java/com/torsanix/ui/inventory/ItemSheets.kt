/*
 * The two views of one inventory item that its dialogs and the detail pane show: the details (name,
 * kind, description, when it was made) and the properties (ids, types, version, sale). Each ends
 * with a Close button that calls onDismiss.
 */
package com.torsanix.ui.inventory

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.torsanix.inventory.InventoryItem
import java.text.DateFormat
import java.util.Date

@Composable
fun ItemDetailSheet(item: InventoryItem, onDismiss: () -> Unit) {
    SheetColumn(item.name, onDismiss) {
        SheetRow("Kind", assetTypeName(item.assetType))
        SheetRow("Description", item.description.ifBlank { "(none)" })
        SheetRow(
            "Created",
            if (item.creationDate > 0) DateFormat.getDateTimeInstance().format(Date(item.creationDate * 1000))
            else "Unknown",
        )
    }
}

@Composable
fun ItemPropertiesSheet(item: InventoryItem, onDismiss: () -> Unit) {
    SheetColumn("${item.name} properties", onDismiss) {
        SheetRow("Item ID", item.itemId.toString())
        SheetRow("Asset ID", item.assetId.toString())
        SheetRow("Asset type", "${assetTypeName(item.assetType)} (${item.assetType})")
        SheetRow("Inventory type", item.inventoryType.toString())
        SheetRow("Version", item.version.toString())
        SheetRow("For sale", if (item.saleInfo.saleType == 0) "No" else "L$${item.saleInfo.salePrice}")
    }
}

/** The name of an asset type of the grid's protocol, as the inventory shows it. */
fun assetTypeName(type: Int): String = when (type) {
    0 -> "Texture"
    1 -> "Sound"
    3 -> "Landmark"
    5 -> "Clothing"
    6 -> "Object"
    7 -> "Notecard"
    10 -> "Script"
    13 -> "Body part"
    20 -> "Animation"
    21 -> "Gesture"
    else -> "Item"
}

@Composable
private fun SheetColumn(title: String, onDismiss: () -> Unit, rows: @Composable () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(title, style = MaterialTheme.typography.titleLarge)
        rows()
        TextButton(onClick = onDismiss) { Text("Close") }
    }
}

@Composable
private fun SheetRow(label: String, value: String) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label, style = MaterialTheme.typography.labelLarge)
        Text(value, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.padding(start = 16.dp))
    }
}
