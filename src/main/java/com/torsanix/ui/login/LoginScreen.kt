/*
 * The login form: saved accounts (tap to fill the form, delete), the grid picker, first and last
 * name (a blank last name is sent as "Resident"), password, start location (picked in
 * StartLocationDialog), "remember me", Connect and the web sign-in, and the status line the route
 * sets. Its own checks run before onConnect: a blank first name or password is refused with
 * login_error_empty_credentials, and a sign-in with no grid to pick with login_error_invalid_grid.
 * Editing any field clears the status line.
 */
package com.torsanix.ui.login

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.torsanix.LinkpointApp
import com.torsanix.R
import com.torsanix.auth.SavedAccount
import com.torsanix.location.StartLocationManager

/**
 * All input lives in form, and every change to it goes through edit. The connect button runs the
 * screen's own checks before the form reaches onConnect.
 */
@Composable
fun LoginScreen(
    availableGrids: List<GridDisplayInfo>,
    initialCredentials: LoginCredentials?,
    status: String,
    isLoading: Boolean,
    isError: Boolean,
    savedAccounts: List<SavedAccount>,
    onAccountSelected: (SavedAccount) -> Unit,
    onDeleteAccount: (SavedAccount) -> Unit,
    onClearStatus: () -> Unit,
    onBrowserAuth: () -> Unit,
    onConnect: (LoginCredentials) -> Unit,
    onOpenSettings: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val startLocationManager = LinkpointApp.instance.startLocationManager
    // The remember has no key, so later changes to initialCredentials do not reset a form that is
    // already shown. Without credentials, the form starts with the start location stored in the
    // manager.
    var form by remember {
        mutableStateOf(initialCredentials ?: LoginCredentials(startLocation = startLocationManager.startLocation))
    }
    // Holds a string resource id from this screen's own checks, apart from the status text the
    // route passes in.
    var localError by remember { mutableStateOf<Int?>(null) }
    var gridMenuOpen by remember { mutableStateOf(false) }
    // onClearStatus is called only when there is a status to clear, not on every keystroke.
    fun edit(change: LoginCredentials) {
        form = change
        localError = null
        if (status.isNotEmpty()) onClearStatus()
    }

    Column(
        modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(stringResource(R.string.login_title), style = MaterialTheme.typography.headlineMedium)
                Text(stringResource(R.string.login_tagline), style = MaterialTheme.typography.bodyMedium)
            }
            IconButton(onClick = onOpenSettings) {
                Icon(Icons.Default.Settings, contentDescription = stringResource(R.string.settings))
            }
        }

        // The "saved" title and its rows appear only when at least one account is saved.
        if (savedAccounts.isNotEmpty()) {
            Text(stringResource(R.string.login_saved), style = MaterialTheme.typography.titleSmall)
            savedAccounts.forEach { account ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Shows the grid's name when a listed grid has the account's id, and the raw
                    // grid id otherwise.
                    val gridName = availableGrids.firstOrNull { it.id == account.gridId }?.name ?: account.gridId
                    Text(
                        "${account.displayName} · $gridName",
                        Modifier.weight(1f).clickable {
                            // indexOfFirst gives -1 for an unknown grid, and takeIf turns that
                            // into null, so the current grid stays selected. For example, with
                            // grids [A, B], gridId B gives 1, while gridId C keeps the old index.
                            // The start location is left as it was.
                            edit(
                                form.copy(
                                    firstName = account.firstName,
                                    lastName = account.lastName,
                                    password = account.password,
                                    savePassword = true,
                                    selectedGridIndex = availableGrids.indexOfFirst { it.id == account.gridId }
                                        .takeIf { it >= 0 } ?: form.selectedGridIndex,
                                ),
                            )
                            onAccountSelected(account)
                        }.padding(vertical = 8.dp),
                    )
                    // Deletion is left to the caller. The row goes away only when a new
                    // savedAccounts list comes in.
                    IconButton(onClick = { onDeleteAccount(account) }) {
                        Icon(
                            Icons.Default.Delete,
                            contentDescription = stringResource(R.string.delete) + " " + account.displayName,
                        )
                    }
                }
            }
        }

        Text(stringResource(R.string.login_label_grid), style = MaterialTheme.typography.titleSmall)
        Box {
            // getOrNull shows "—" instead of failing when the list is empty or the stored index is
            // out of range.
            val grid = availableGrids.getOrNull(form.selectedGridIndex)
            OutlinedButton(onClick = { gridMenuOpen = true }, Modifier.fillMaxWidth()) {
                // A non-blank status is added after a middle dot, for example "Main · online".
                Text(grid?.let { if (it.status.isBlank()) it.name else "${it.name} · ${it.status}" } ?: "—")
            }
            // The index is stored, not the grid id, so it refers to the list as it was passed in
            // at that moment.
            DropdownMenu(expanded = gridMenuOpen, onDismissRequest = { gridMenuOpen = false }) {
                availableGrids.forEachIndexed { index, item ->
                    DropdownMenuItem(
                        text = { Text(item.name) },
                        onClick = {
                            gridMenuOpen = false
                            edit(form.copy(selectedGridIndex = index))
                        },
                    )
                }
            }
        }

        OutlinedTextField(
            value = form.firstName,
            onValueChange = { edit(form.copy(firstName = it)) },
            label = { Text(stringResource(R.string.first_name)) },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
        // A blank last name is allowed; the placeholder shows in its place.
        OutlinedTextField(
            value = form.lastName,
            onValueChange = { edit(form.copy(lastName = it)) },
            label = { Text(stringResource(R.string.last_name)) },
            placeholder = { Text(stringResource(R.string.last_name_placeholder)) },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
        OutlinedTextField(
            value = form.password,
            onValueChange = { edit(form.copy(password = it)) },
            label = { Text(stringResource(R.string.login_label_password)) },
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            modifier = Modifier.fillMaxWidth(),
        )

        Text(stringResource(R.string.login_label_start_location), style = MaterialTheme.typography.titleSmall)
        // The start location dialog is a classic dialog built with the context and shown right
        // away. Its result goes through edit like any typed change.
        OutlinedButton(
            onClick = {
                StartLocationDialog(context, startLocationManager) { edit(form.copy(startLocation = it)) }.show()
            },
            modifier = Modifier.fillMaxWidth(),
        ) {
            // A blank form value falls back to the manager's stored choice. HOME and LAST are
            // shown as localized text, and any other value is shown as it is.
            Text(
                when (form.startLocation.ifBlank { startLocationManager.startLocation }) {
                    StartLocationManager.HOME -> stringResource(R.string.login_option_home)
                    StartLocationManager.LAST -> stringResource(R.string.login_option_last_location)
                    else -> form.startLocation.ifBlank { startLocationManager.startLocation }
                },
            )
        }

        // The whole row toggles the setting. The checkbox has a null onCheckedChange, so a tap on
        // it is not handled twice.
        Row(
            Modifier.fillMaxWidth().toggleable(form.savePassword) { edit(form.copy(savePassword = it)) },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Checkbox(checked = form.savePassword, onCheckedChange = null)
            Text(stringResource(R.string.login_remember_me))
        }

        // The local error takes the place of the route's status. Either one is drawn in the error
        // color when isError is set or a local error exists.
        val message = localError?.let { stringResource(it) } ?: status
        if (message.isNotEmpty()) {
            Text(
                message,
                color = if (isError || localError != null) MaterialTheme.colorScheme.error
                else MaterialTheme.colorScheme.onSurface,
            )
        }

        // The checks run in order: a blank first name or password is reported first, then a
        // missing grid. The last name is never checked, and the form goes to onConnect untrimmed.
        // While loading, the button is disabled, which blocks a second submit.
        Button(
            onClick = {
                localError = when {
                    form.firstName.isBlank() || form.password.isBlank() -> R.string.login_error_empty_credentials
                    availableGrids.getOrNull(form.selectedGridIndex) == null -> R.string.login_error_invalid_grid
                    else -> null
                }
                if (localError == null) onConnect(form)
            },
            enabled = !isLoading,
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text(stringResource(if (isLoading) R.string.login_button_connecting else R.string.login_button_connect))
        }
        // Web sign-in skips the form checks and needs only that nothing is loading and at least
        // one grid is listed.
        TextButton(
            onClick = onBrowserAuth,
            enabled = !isLoading && availableGrids.isNotEmpty(),
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text(stringResource(R.string.login_web_2fa))
        }
    }
}
