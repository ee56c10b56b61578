/*
 * The Compose settings screen (route "settings"): the SettingsState switches and sliders, then
 * the actions drawn by the compiled-form scaffold content SettingsActionsContent (theme, profile,
 * privacy, render distance, clear cache, sign out with its confirmation).
 */
package com.torsanix.ui.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.torsanix.ui.common.draw
import com.torsanix.ui.theme.ThemeManager
import com.torsanix.ui.theme.ThemeSelector

/**
 * The screen keeps no copy of the settings. Every control sends a changed copy to
 * onSettingsChange, and the caller must pass the new SettingsState back in for the controls to
 * move.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(
    settings: SettingsState,
    onSettingsChange: (SettingsState) -> Unit,
    onBack: () -> Unit,
    onThemePicker: () -> Unit,
    onProfileMe: () -> Unit,
    onPrivacyEnhanced: () -> Unit,
    onSignOut: () -> Unit,
    onClearCache: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // This is plain remember, not rememberSaveable, so the open sign-out dialog closes when the
    // composition is recreated. The same MutableState is handed to the actions content, which both
    // opens and closes the dialog.
    val confirmSignOut = remember { mutableStateOf(false) }
    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = { Text("Settings") },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") }
                },
            )
        },
    ) { padding ->
        Column(Modifier.padding(padding).verticalScroll(rememberScrollState())) {
            // Theme choice bypasses onSettingsChange: ThemeSelector acts on ThemeManager, and
            // ThemeManager stores the active pack itself.
            ThemeSelector(ThemeManager.getInstance(LocalContext.current))
            SettingsSwitches(settings, onSettingsChange)
            // The actions get zero padding because the Column already applies the Scaffold
            // padding, plus the current composer and 0 for the changed flags. The label text also
            // decides which chip is selected, so its "… N m" form must be kept. For example,
            // renderDistance 128.7f becomes toInt() 128, giving "Render distance: 128 m", and the
            // 128 chip is selected. A stored 100f selects no chip.
            SettingsActionsContent(
                Modifier.fillMaxWidth(), onThemePicker, onPrivacyEnhanced,
                { distance -> onSettingsChange(settings.copy(renderDistance = distance.toFloat())) },
                confirmSignOut, onClearCache, onProfileMe,
                "Render distance: ${settings.renderDistance.toInt()} m", onSignOut,
            ).invoke(PaddingValues(0.dp), currentComposer, 0)
        }
    }
}

/**
 * Each row reads one field and hands onChange a copy of s with only that field replaced.
 */
@Composable
private fun SettingsSwitches(s: SettingsState, onChange: (SettingsState) -> Unit) {
    SwitchRow("Notifications", s.notificationsEnabled) { onChange(s.copy(notificationsEnabled = it)) }
    SwitchRow("Sound", s.soundEnabled) { onChange(s.copy(soundEnabled = it)) }
    // Volume is kept as a fraction from 0 to 1.
    SliderRow("Sound volume", s.soundVolume, 0f..1f) { onChange(s.copy(soundVolume = it)) }
    SwitchRow("Show online status", s.showOnlineStatus) { onChange(s.copy(showOnlineStatus = it)) }
    SwitchRow("Auto-accept friends", s.autoAcceptFriends) { onChange(s.copy(autoAcceptFriends = it)) }
    // Brightness runs from 0.2 to 1.5, so this slider cannot bring it to 0.
    SliderRow("Brightness", s.brightness, 0.2f..1.5f) { onChange(s.copy(brightness = it)) }
    SwitchRow("RLV", s.rlvEnabled) { onChange(s.copy(rlvEnabled = it)) }
    SwitchRow("Show HUD", s.showHud) { onChange(s.copy(showHud = it)) }
    SwitchRow("Show joysticks", s.showJoysticks) { onChange(s.copy(showJoysticks = it)) }
    SwitchRow("Show action buttons", s.showActionButtons) { onChange(s.copy(showActionButtons = it)) }
    SwitchRow("Show movement buttons", s.showMovementButtons) { onChange(s.copy(showMovementButtons = it)) }
}

/**
 * The Switch has a null onCheckedChange, so it only shows the state. The whole row is the
 * toggleable target, and it passes !checked to onChecked on a tap.
 */
@Composable
private fun SwitchRow(title: String, checked: Boolean, onChecked: (Boolean) -> Unit) {
    ListItem(
        headlineContent = { Text(title) },
        trailingContent = { Switch(checked = checked, onCheckedChange = null) },
        modifier = Modifier.toggleable(value = checked, onValueChange = onChecked),
    )
}

@Composable
private fun SliderRow(title: String, value: Float, range: ClosedFloatingPointRange<Float>, onValue: (Float) -> Unit) {
    // Slider rows are not ListItems, so they set their own 16 dp horizontal padding.
    Column(Modifier.padding(horizontal = 16.dp)) {
        Text(title)
        Slider(value = value, onValueChange = onValue, valueRange = range)
    }
}

/**
 * These are the render distances, in metres, offered as chips. Picking one stores d.toFloat() as
 * renderDistance.
 */
private val RENDER_DISTANCES = listOf(64, 128, 256)

/**
 * The scaffold content's actions in compiled form: theme picker, privacy, the render distance
 * choice, clear cache, my profile, and sign out, which asks first (confirmSignOut) and then signs out.
 */
internal fun settingsActionsContent(
    modifier: Modifier,
    onThemePicker: () -> Unit,
    onPrivacy: () -> Unit,
    onRenderDistance: (Int) -> Unit,
    confirmSignOut: MutableState<Boolean>,
    onClearCache: () -> Unit,
    onProfile: () -> Unit,
    renderDistanceLabel: String,
    onSignOut: () -> Unit,
    padding: PaddingValues,
    composer: Composer?,
    changed: Int,
) {
    // composer must not be null here, or the !! throws before anything is drawn. The whole body
    // runs inside draw(changed).
    composer!!.draw(changed) {
        Column(modifier.padding(padding)) {
            ActionRow("Theme", onThemePicker)
            ActionRow("My profile", onProfile)
            ActionRow("Privacy", onPrivacy)
            Text(renderDistanceLabel, Modifier.padding(horizontal = 16.dp))
            Row(Modifier.padding(horizontal = 16.dp)) {
                // A chip counts as selected when the label ends with " d m", including the leading
                // space. For example, "Render distance: 164 m" ends with "64 m" but not with " 64
                // m", so the 64 chip stays unselected.
                RENDER_DISTANCES.forEach { d ->
                    FilterChip(
                        selected = renderDistanceLabel.endsWith(" $d m"),
                        onClick = { onRenderDistance(d) },
                        label = { Text("$d m") },
                    )
                }
            }
            // Clear cache runs at once, with no confirmation, unlike sign out.
            ActionRow("Clear cache", onClearCache)
            // This row only raises the flag. onSignOut runs solely from the dialog's confirm
            // button.
            ActionRow("Sign out") { confirmSignOut.value = true }
        }
        // The dialog shows while the flag is true. Dismiss and Cancel clear the flag. Confirm
        // clears it first and then calls onSignOut, so the dialog is closed whatever onSignOut
        // does next.
        if (confirmSignOut.value) {
            AlertDialog(
                onDismissRequest = { confirmSignOut.value = false },
                title = { Text("Sign out?") },
                confirmButton = {
                    TextButton(onClick = {
                        confirmSignOut.value = false
                        onSignOut()
                    }) { Text("Sign out now") }
                },
                dismissButton = { TextButton(onClick = { confirmSignOut.value = false }) { Text("Cancel") } },
            )
        }
    }
}

@Composable
private fun ActionRow(title: String, onClick: () -> Unit) {
    // The whole row is the click target.
    ListItem(headlineContent = { Text(title) }, modifier = Modifier.clickable(onClick = onClick))
}
