/*
 * Composable route that runs grid login through three paths: typed credentials via onConnect, a
 * browser OAuth result picked up from OAuthCallbackActivity whenever one arrives, and a token
 * captured by WebAuthInterceptorDialog when the portal cannot be launched. Each login runs on
 * app.applicationScope so it continues after this composable leaves, and then switches to
 * Dispatchers.Main to update the remembered status, loading and error values that LoginScreen
 * shows. Credentials are stored in pendingCredentials by onConnect so that the two web paths can
 * reuse them. Navigation away is driven only by the session connection state, never directly by a
 * login result.
 */
package com.torsanix.ui.login

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.torsanix.LinkpointApp
import com.torsanix.auth.OAuth2AuthManager
import com.torsanix.auth.OAuth2Result
import com.torsanix.auth.OAuthCallbackActivity
import com.torsanix.auth.SavedAccount
import com.torsanix.network.LoginResult
import com.torsanix.network.events.ConnectionState
import com.torsanix.ui.auth.WebAuthInterceptorDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * onLoginSuccess is called from the connection-state effect below, not from the login callbacks,
 * so it runs whenever the session reports CONNECTED.
 */
@Composable
fun L2LoginRoute(
    onLoginSuccess: () -> Unit,
    onOpenSettings: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val app = LinkpointApp.instance
    // Remembered so every recomposition uses the same manager that startAuthSession and
    // launchAuthPortal act on.
    val oAuthManager = remember { OAuth2AuthManager.getInstance() }
    val availableGrids = remember {
        app.gridManager.availableGridsFlow
    }.collectAsState(emptyList())
    // Rebuilt on each recomposition from the collected grid list; the order is kept, so
    // creds.selectedGridIndex in onConnect indexes the same list as availableGrids.value.
    val displayGrids = availableGrids.value.map {
        GridDisplayInfo(it.id, it.name, it.status, it.logoUrl, it.loginUri)
    }

    // Shared UI state written by every login path; the coroutines write it only after switching to
    // Dispatchers.Main.
    var status by remember { mutableStateOf("") }
    var loading by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf(false) }
    var showWebAuthDialog by remember { mutableStateOf(false) }
    // Starting portal address, replaced by the URL from startAuthSession before the dialog is
    // shown.
    var webAuthUrl by remember { mutableStateOf("https://id.secondlife.com/oauth2/authorize") }
    // Set only by onConnect; while it is null, the web paths fall back to a default
    // LoginCredentials().
    var pendingCredentials by remember { mutableStateOf<LoginCredentials?>(null) }
    
    val savedAccountRepository = remember {
        LinkpointApp.instance.savedAccountRepository
    }
    var savedAccounts by remember { mutableStateOf<List<SavedAccount>>(emptyList()) }

    // Loads saved accounts once per composition lifetime; the success paths and deletion reload
    // the list later.
    LaunchedEffect(Unit) {
        savedAccounts = savedAccountRepository.getSavedAccounts()
    }

    val isConnected = app.sessionManager.connectionState.collectAsState().value == ConnectionState.CONNECTED
    // Keyed on the boolean, so it runs again only when the connection flips; if the session is
    // already connected on first composition, onLoginSuccess fires at once.
    LaunchedEffect(isConnected) {
        if (isConnected) {
            onLoginSuccess()
        }
    }

    // Resume the login if an OAuth callback result is pending. Keyed on the pending result, so a
    // result that arrives while this route stays composed (the browser was open over it) is taken too.
    LaunchedEffect(OAuthCallbackActivity.getLatestCallbackResult()) {
        // Returns early when no callback result is waiting, so an ordinary opening of the screen
        // does nothing here.
        val callbackResult = OAuthCallbackActivity.getLatestCallbackResult() ?: return@LaunchedEffect
        // Cleared before handling so that a later recomposition or a return to this route does not
        // replay the same result.
        OAuthCallbackActivity.clearLatestResult()
        when (callbackResult) {
            is OAuth2Result.Success -> {
                loading = true
                error = false
                status = "Web authorization code exchanged. Resuming grid scene loading…"
                val gridInfo = app.gridManager.getSelectedGrid()
                // Launched on the application scope rather than the effect's scope, so the login
                // is not cancelled if the composable leaves composition.
                app.applicationScope.launch {
                    // pendingCredentials is remembered state, so if this route was recreated while
                    // the browser was open it is null here and the default credentials are used.
                    val creds = pendingCredentials ?: LoginCredentials()
                    // Normalises the typed start location: " Last Location " trims and lowercases
                    // to "last location" and maps to "last"; any other text, including blank,
                    // defers to startLocationManager.
                    val resolvedStart = when (creds.startLocation.trim().lowercase()) {
                        "home" -> "home"
                        "last", "last location" -> "last"
                        else -> app.startLocationManager.getStartLocationForLogin()
                    }
                    // The OAuth access token is passed both positionally and as webAuthToken, and
                    // any MFA hash from the callback is used. This path saves no account and
                    // stores no MFA hash on success.
                    val result = app.protocol.login(
                        firstName = creds.firstName.trim(),
                        lastName = creds.lastName.trim().ifBlank { "Resident" },
                        password = creds.password,
                        homeUri = gridInfo.loginUri,
                        startLocation = resolvedStart,
                        callbackResult.accessToken,
                        mfaHash = callbackResult.mfaHash ?: "",
                        webAuthToken = callbackResult.accessToken,
                    )
                    // State writes are moved back to the main thread; loading is cleared before
                    // branching, so every outcome stops the spinner.
                    withContext(Dispatchers.Main) {
                        loading = false
                        when (result) {
                            is LoginResult.Success -> {
                                status = "Welcome to ${gridInfo.name}"
                            }
                            is LoginResult.MFARequired -> {
                                status = "Additional MFA verification required."
                                error = true
                            }
                            is LoginResult.Failure -> {
                                status = result.message
                                error = true
                            }
                        }
                    }
                }
            }
            is OAuth2Result.Error -> {
                loading = false
                error = true
                status = callbackResult.message
            }
            is OAuth2Result.Cancelled -> {
                loading = false
                error = false
                status = callbackResult.message
            }
        }
    }

    // The dialog is the fallback shown when launchAuthPortal reports that it could not open the
    // portal.
    if (showWebAuthDialog) {
        // Read on each recomposition while the dialog is visible, so the token is sent to
        // whichever grid is currently selected.
        val gridInfo = app.gridManager.getSelectedGrid()
        WebAuthInterceptorDialog(
            startUrl = webAuthUrl,
            gridLoginUrl = gridInfo.loginUri,
            onTokenCaptured = { interceptedToken ->
                showWebAuthDialog = false
                loading = true
                error = false
                status = "Web token captured. Authenticating grid session…"
                app.applicationScope.launch {
                    val creds = pendingCredentials ?: LoginCredentials()
                    val resolvedStart = when (creds.startLocation.trim().lowercase()) {
                        "home" -> "home"
                        "last", "last location" -> "last"
                        else -> app.startLocationManager.getStartLocationForLogin()
                    }
                    // A blank last name becomes "Resident": firstName " Ann ", lastName "" gives
                    // "Ann Resident" for login.
                    val firstName = creds.firstName.trim()
                    val lastName = creds.lastName.trim().ifBlank { "Resident" }

                    // Key for the stored MFA hash: "Ann"/"Lee" gives "Ann Lee", while a blank last
                    // name or any casing of "Resident", spaces around it or not, gives just "Ann", so
                    // both forms of a single-name account share one key.
                    val myFullName = if (creds.lastName.isNotBlank() && !creds.lastName.trim().equals("Resident", ignoreCase=true)) {
                        "${creds.firstName.trim()} ${creds.lastName.trim()}"
                    } else {
                        creds.firstName.trim()
                    }

                    // Fall back to the stored MFA hash if the intercepted token carries none
                    val localMfa = app.protocol.getStoredMfaHash(myFullName)
                    // Precedence: the hash carried with the intercepted token, then the hash
                    // stored under myFullName, then an empty string.
                    val finalMfaToken = interceptedToken.mfaHash ?: localMfa ?: ""

                    val result = app.protocol.login(
                        firstName = firstName,
                        lastName = lastName,
                        password = creds.password,
                        homeUri = gridInfo.loginUri,
                        startLocation = resolvedStart,
                        interceptedToken.token,
                        mfaHash = finalMfaToken,
                        webAuthToken = interceptedToken.token,
                    )
                    withContext(Dispatchers.Main) {
                        loading = false
                        when (result) {
                            is LoginResult.Success -> {
                                status = "Welcome to ${gridInfo.name}"
                                // Account saving happens only after a successful login and only
                                // when the user opted in.
                                if (creds.savePassword) {
                                    savedAccountRepository.saveAccount(firstName, lastName, gridInfo.id, creds.password)
                                }
                                // A non-blank hash returned by the login is stored under the same
                                // myFullName key read above, so the next login can send it without
                                // web verification.
                                val extractedMfa = result.mfaHash
                                if (!extractedMfa.isNullOrBlank()) {
                                    app.protocol.storeMfaHash(myFullName, extractedMfa)
                                }
                                // Reloaded so a newly saved account appears in the list right
                                // away.
                                savedAccounts = savedAccountRepository.getSavedAccounts()
                            }
                            is LoginResult.MFARequired -> {
                                status = "Additional MFA verification required."
                                error = true
                            }
                            is LoginResult.Failure -> {
                                status = result.message
                                error = true
                            }
                        }
                    }
                }
            },
            onDismiss = {
                showWebAuthDialog = false
                loading = false
                status = "Web verification cancelled."
            },
        )
    }


    LoginScreen(
        availableGrids = displayGrids,
        initialCredentials = null,
        status = status,
        isLoading = loading,
        isError = error,
        savedAccounts = savedAccounts,
        onAccountSelected = { _ -> },
        onDeleteAccount = { account ->
            app.applicationScope.launch {
                // Delete and reload run in sequence in one coroutine, so the list is read only
                // after the deletion has finished.
                savedAccountRepository.deleteAccount(account)
                savedAccounts = savedAccountRepository.getSavedAccounts()
            }
        },
        onClearStatus = {
            status = ""
            error = false
        },
        onBrowserAuth = {
            val (authUrl) = oAuthManager.startAuthSession()
            webAuthUrl = authUrl
            val launched = oAuthManager.launchAuthPortal(context, authUrl)
            if (!launched) {
                // Custom Tabs could not be launched, so the in-app dialog opens the same authUrl
                // and intercepts the token itself.
                showWebAuthDialog = true
            } else {
                status = "Opening Second Life OAuth2 Portal in Custom Tabs…"
            }
        },
        onConnect = { creds ->
            pendingCredentials = creds
            loading = true
            error = false
            val selectedGrid = availableGrids.value.getOrNull(creds.selectedGridIndex)
                ?: app.gridManager.getSelectedGrid()
            status = "Resolving grid & logging in to ${selectedGrid.name}…"
            app.applicationScope.launch {
                // Runs before the login so that the grid manager's selection matches the grid
                // logged into; the web paths later read it with getSelectedGrid.
                app.gridManager.selectGridAsync(selectedGrid.id)
                val firstName = creds.firstName.trim()
                val lastName = creds.lastName.trim().ifBlank { "Resident" }
                val resolvedStart = when (creds.startLocation.trim().lowercase()) {
                    "home" -> "home"
                    "last", "last location" -> "last"
                    else -> app.startLocationManager.getStartLocationForLogin()
                }
                val myFullName = if (creds.lastName.isNotBlank() && !creds.lastName.trim().equals("Resident", ignoreCase=true)) {
                    "${creds.firstName.trim()} ${creds.lastName.trim()}"
                } else {
                    creds.firstName.trim()
                }
                // Uses only the locally stored hash, or empty when none is stored; unlike the
                // dialog path, no intercepted token exists here.
                val localMfa = app.protocol.getStoredMfaHash(myFullName) ?: ""
                val result = app.protocol.login(
                    firstName = firstName,
                    lastName = lastName,
                    password = creds.password,
                    homeUri = selectedGrid.loginUri,
                    startLocation = resolvedStart,
                    mfaHash = localMfa,
                )
                withContext(Dispatchers.Main) {
                    loading = false
                    when (result) {
                        is LoginResult.Success -> {
                            status = "Welcome to ${selectedGrid.name}"
                            if (creds.savePassword) {
                                savedAccountRepository.saveAccount(firstName, lastName, selectedGrid.id, creds.password)
                            }
                            val extractedMfa = result.mfaHash
                            if (!extractedMfa.isNullOrBlank()) {
                                app.protocol.storeMfaHash(myFullName, extractedMfa)
                            }
                            savedAccounts = savedAccountRepository.getSavedAccounts()
                        }
                        is LoginResult.MFARequired -> {
                            // error stays false because this is a step in the flow, not a failure;
                            // the result returns through OAuthCallbackActivity or the dialog, and
                            // both reuse pendingCredentials set above.
                            status = "2FA verification required. Opening verification portal…"
                            error = false
                            // Automatically launch web authentication for required MFA
                            val (authUrl) = oAuthManager.startAuthSession()
                            webAuthUrl = authUrl
                            val launched = oAuthManager.launchAuthPortal(context, authUrl)
                            if (!launched) {
                                showWebAuthDialog = true
                            } else {
                                status = "Opening Second Life OAuth2 Portal in Custom Tabs…"
                            }
                        }
                        is LoginResult.Failure -> {
                            // The failure message replaces the status and the error flag is set;
                            // the user clears both through onClearStatus.
                            status = result.message
                            error = true
                        }
                    }
                }
            }
        },
        onOpenSettings = onOpenSettings,
        modifier = modifier,
    )
}
