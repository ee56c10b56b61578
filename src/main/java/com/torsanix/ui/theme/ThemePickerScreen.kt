/*
 * The theme picker (route "theme_picker"): the built-in packs, then the custom ones with edit
 * and delete, drawn by the compiled-form scaffold content ThemePickerContent; a delete asks
 * first, an edit renames and recolours the pack. Also the compact theme selector row.
 */
package com.torsanix.ui.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.torsanix.ui.common.draw
import kotlinx.coroutines.launch

/**
 * The list reads ThemeManager's Compose state directly. Only the delete and edit dialogs are kept
 * here, as remembered state.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ThemePickerScreen(themeManager: ThemeManager, onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // This holds the pack waiting for delete confirmation, and null hides the dialog. The content
    // sets it from the custom rows.
    val showDeleteDialog = remember { mutableStateOf<ThemePack?>(null) }
    val editing = remember { mutableStateOf<ThemePack?>(null) }
    // The content object is rebuilt on every recomposition. onThemeSelected is empty here, so a
    // selection does only what the rows and ThemeManager do themselves.
    val content = ThemePickerContent(
        themeManager.activeTheme, themeManager.themes, themeManager,
        onThemeSelected = {}, onShareTheme = { themeManager.shareTheme(context, it) },
        onEditTheme = { editing.value = it }, showDeleteDialog = showDeleteDialog,
    )
    // The content is invoked with the Scaffold padding, the current composer and changed flags of
    // 0.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Themes") },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") } },
            )
        },
    ) { padding -> content(padding, currentComposer, 0) }
    // The dialog sits outside the Scaffold and shows whenever a pack is pending. The delete runs
    // inside a coroutine from scope, as a ThemeDeleteAction invoked with that coroutine's scope.
    showDeleteDialog.value?.let { pack ->
        AlertDialog(
            onDismissRequest = { showDeleteDialog.value = null },
            title = { Text("Delete ${pack.name}?") },
            confirmButton = {
                TextButton(onClick = {
                    scope.launch { ThemeDeleteAction(themeManager, pack, showDeleteDialog)(this) }
                }) { Text("Delete") }
            },
            dismissButton = { TextButton(onClick = { showDeleteDialog.value = null }) { Text("Cancel") } },
        )
    }
    // Saving goes through saveTheme, which stores the pack as custom and re-applies it if it is
    // active, and then closes the dialog.
    editing.value?.let { pack ->
        ThemeEditDialog(
            pack,
            onSave = {
                themeManager.saveTheme(it)
                editing.value = null
            },
            onDismiss = { editing.value = null },
        )
    }
}

/** The scaffold content in compiled form: the built-in packs, then the custom ones. */
internal fun themePickerContent(
    activeTheme: State<ThemePack>,
    themes: State<List<ThemePack>>,
    themeManager: ThemeManager,
    onThemeSelected: (ThemePack) -> Unit,
    onShareTheme: (ThemePack) -> Unit,
    onEditTheme: (ThemePack) -> Unit,
    showDeleteDialog: MutableState<ThemePack?>,
    padding: PaddingValues,
    composer: Composer?,
    changed: Int,
) {
    // Both lists are filtered from the current themes on each pass, and each keeps the order of
    // the themes list.
    composer!!.draw(changed) {
        val builtIns = themes.value.filter { it.builtIn }
        val custom = themes.value.filterNot { it.builtIn }
        LazyColumn(contentPadding = padding) {
            // The arguments are the count, the key, the content type and the item content. Keys
            // are pack ids, and LazyColumn throws on duplicate keys, so ids must be unique across
            // built-in and custom packs.
            items(
                builtIns.size, ThemePickerBuiltInKey({ (it as ThemePack).id }, builtIns),
                ThemePickerBuiltInContentType(ThemePickerBuiltInNullContentType, builtIns),
                themePickerItemContent(builtIns, themeManager, onThemeSelected, onShareTheme, activeTheme),
            )
            // Custom rows also need the edit callback and the delete-dialog state, which the
            // built-in rows do not get. Content(index) draws the row at that index.
            val customContent = ThemePickerItemsContent(
                custom, themeManager, onThemeSelected, onShareTheme, onEditTheme, activeTheme, showDeleteDialog,
            )
            items(
                custom.size, ThemePickerItemsKey({ (it as ThemePack).id }, custom),
                ThemePickerItemsContentType(ThemePickerItemsNullContentType, custom),
            ) { index -> with(customContent) { Content(index) } }
        }
    }
}

/**
 * A null onEdit or onDelete hides that button. The whole card is the select target.
 */
@Composable
internal fun ThemeCard(
    theme: ThemePack,
    isActive: Boolean,
    onSelect: () -> Unit,
    onShare: () -> Unit,
    onEdit: (() -> Unit)?,
    onDelete: (() -> Unit)?,
) {
    Card(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp).clickable(onClick = onSelect)) {
        Row(Modifier.padding(12.dp)) {
            Column(Modifier.weight(1f)) {
                Text(theme.name)
                Swatches(theme)
            }
            // Only the active pack gets the check icon.
            if (isActive) Icon(Icons.Filled.CheckCircle, "Active", Modifier.padding(8.dp))
            IconButton(onClick = onShare) { Icon(Icons.Filled.Share, "Share ${theme.name}") }
            onEdit?.let { IconButton(onClick = it) { Icon(Icons.Filled.Edit, "Edit ${theme.name}") } }
            onDelete?.let { IconButton(onClick = it) { Icon(Icons.Filled.Delete, "Delete ${theme.name}") } }
        }
    }
}

@Composable
private fun Swatches(theme: ThemePack) {
    Row(Modifier.padding(top = 6.dp)) {
        // Four of the nine colours are shown as swatches.
        with(theme.colors) { listOf(primary, secondary, background, surface) }.forEach { c ->
            Box(Modifier.size(20.dp).background(c, CircleShape).border(1.dp, Color.Gray, CircleShape))
            Spacer(Modifier.size(4.dp))
        }
    }
}

@Composable
private fun ThemeEditDialog(pack: ThemePack, onSave: (ThemePack) -> Unit, onDismiss: () -> Unit) {
    // Keying remember on pack resets both fields when a different pack is opened for editing.
    val name = remember(pack) { mutableStateOf(pack.name) }
    // The primary colour is shown as eight uppercase ARGB hex digits. For example, opaque red
    // 0xFFFF0000 shows as "FFFF0000".
    val primary = remember(pack) { mutableStateOf("%08X".format(pack.colors.primary.toArgb())) }
    // parsed is non-null only for exactly eight characters that parse as hex. So "FF0000", with
    // six digits, is rejected, and the alpha digits must always be typed.
    val parsed = primary.value.toLongOrNull(16)?.takeIf { primary.value.length == 8 }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Edit theme") },
        text = {
            Column {
                // The name is trimmed only on save, and a blank name disables Save.
                OutlinedTextField(name.value, { name.value = it }, label = { Text("Name") })
                OutlinedTextField(
                    primary.value, { primary.value = it.uppercase() }, label = { Text("Primary (AARRGGBB)") },
                )
            }
        },
        confirmButton = {
            TextButton(enabled = parsed != null && name.value.isNotBlank(), onClick = {
                onSave(pack.copy(name = name.value.trim(), colors = pack.colors.copy(primary = Color(parsed!!))))
            }) { Text("Save") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
    )
}

/** One pack in the compact selector: its primary colour, ringed when selected, and its name. */
@Composable
internal fun ThemeSelectorItem(pack: ThemePack, isSelected: Boolean, onSelect: () -> Unit) {
    // The whole column, swatch and label together, is the click target.
    Column(Modifier.padding(6.dp).clickable(onClick = onSelect)) {
        Box(
            Modifier.size(36.dp).background(pack.colors.primary, CircleShape)
                .border(if (isSelected) 3.dp else 1.dp, if (isSelected) Color.White else Color.Gray, CircleShape),
        )
        // Only the first word of the name is shown, so "Navy Gold" shows as "Navy". A name with no
        // space shows whole.
        Text(pack.name.substringBefore(' '))
    }
}

/** The compact theme selector: a row of the packs; picking one makes it active. */
@Composable
fun ThemeSelector(themeManager: ThemeManager, modifier: Modifier = Modifier) {
    // themes.value and activeTheme.value are read during composition, so the row redraws when the
    // list or the active pack changes.
    val packs = themeManager.themes.value
    // Items are keyed by pack id. Picking one calls setActiveTheme, which updates the active state
    // and persists its id.
    LazyRow(modifier) {
        items(
            packs.size,
            ThemeSelectorItemKey({ it.id }, packs),
            ThemeSelectorItemContentType(ThemeSelectorNullContentType, packs),
            themeSelectorItemContent(packs, themeManager.activeTheme.value.id) { themeManager.setActiveTheme(it) },
        )
    }
}
