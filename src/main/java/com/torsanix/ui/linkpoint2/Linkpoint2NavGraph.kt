/*
 * Maps a navigation route string to the Compose screen that draws it, wiring each screen's
 * callbacks to NavHostController moves or to local UI state. Linkpoint2RouteHost is called with
 * the current route and back-stack entry. It checks the route against a `when` list from top to
 * bottom, so the first branch that matches wins, and routes that carry an id are matched by prefix
 * or by their first segment. It returns false for routes it does not know, so the caller can
 * render something else. List-and-detail routes keep the selected item in remembered state and
 * show it through AdaptiveListDetailPane instead of pushing a new back-stack entry.
 */
package com.torsanix.ui.linkpoint2

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.torsanix.LinkpointApp
import com.torsanix.ui.adaptive.AdaptiveListDetailPane
import com.torsanix.ui.adaptive.InventoryDetailPane
import com.torsanix.ui.avatar.AvatarAppearance
import com.torsanix.ui.avatar.MyAvatarScreen
import com.torsanix.ui.chat.L2ChatRoute
import com.torsanix.ui.friends.FriendData
import com.torsanix.ui.inventory.InventoryItemData
import com.torsanix.ui.linkpoint2.routes.*
import com.torsanix.ui.linkpoint2.screens.*
import com.torsanix.ui.login.L2LoginRoute
import com.torsanix.ui.navigation.Routes
import com.torsanix.ui.navigation.navigateBack
import com.torsanix.ui.navigation.navigateTo
import com.torsanix.ui.settings.SettingsRepository
import com.torsanix.ui.settings.SettingsScreen
import com.torsanix.ui.slurl.L2SlurlRoute
import com.torsanix.ui.theme.ThemeManager
import com.torsanix.ui.theme.ThemePickerScreen
import com.torsanix.ui.tos.L2TosRoute
import com.torsanix.ui.world.L2WorldRoute
import com.torsanix.ui.xr.L2XrWorldRoute
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * Linkpoint™ 2.0 — Nav Graph Integration Layer
 *
 * This file provides the bridge between Linkpoint™ 2.0 Compose screens and Jetpack Navigation.
 */

// ---------------------------------------------------------------------------
// Route host
// ---------------------------------------------------------------------------

/**
 * Dispatches to the appropriate Linkpoint™ 2.0 screen for a given [route].
 *
 * Return `true` if the route was handled, `false` otherwise.
 */
@Composable
fun Linkpoint2RouteHost(
    route: String,
    entry: NavBackStackEntry,
    navController: NavHostController,
    modifier: Modifier = Modifier,
): Boolean {
    // May be null, so the teleport and rebake handlers below check it before they touch any
    // manager.
    val app = LinkpointApp.instanceOrNull
    // Shared by most screens, so they all leave through the same back behaviour.
    val onBack: () -> Unit = { navigateBack(navController) }
    // Drops the last path segment so that routes with an id can be matched by their first segment.
    // For example, "places/abc" becomes "places" and "group_profile/42" becomes "group_profile". A
    // route with no slash, such as "login", is returned unchanged. The ifEmpty fallback only
    // matters for a route like "/x", whose prefix would otherwise be empty.
    val baseRoute = route.substringBeforeLast('/').ifEmpty { route }

    when {
        // Entry & session
        route == "login" -> L2LoginRoute(
            onLoginSuccess = {
                navController.navigate("world") {
                    // Removing "login" from the back stack, including that entry itself, means
                    // pressing back from "world" cannot return to the login screen.
                    popUpTo("login") { inclusive = true }
                    // Stops a repeated success callback from stacking a second "world" entry on
                    // top of the first.
                    launchSingleTop = true
                }
            },
            onOpenSettings = { navigateTo(navController, "settings") },
            modifier = modifier,
        )
        // Acts as the hub after login, and its callbacks only push the chat, minimap, inventory
        // and map routes.
        route == "world" -> L2WorldRoute(
            onNavigateToChat = { navigateTo(navController, "chat") },
            onNavigateToMinimap = { navigateTo(navController, "minimap") },
            onNavigateToInventory = { navigateTo(navController, "inventory") },
            onNavigateToMap = { navigateTo(navController, "map") },
            modifier = modifier,
        )
        route == "xr_world" -> L2XrWorldRoute(
            onBack = onBack,
            modifier = modifier,
        )
        // Accepting the terms moves on to login, taking the terms off the back stack so that back
        // from the world leaves the app, while declining simply pops back.
        route == "tos" -> L2TosRoute(
            onAccepted = { navController.navigate("login") { popUpTo("tos") { inclusive = true } } },
            onDeclined = onBack,
            modifier = modifier,
        )
        route == "theme_picker" -> {
            val context = LocalContext.current
            // Keyed on context, so getInstance runs once per context rather than on every
            // recomposition.
            val themeManager = remember(context) { ThemeManager.getInstance(context) }
            ThemePickerScreen(
                themeManager = themeManager,
                onBack = onBack,
            )
        }
        // Matched by prefix so that any "slurl/..." route lands here, and the actual value comes
        // from the entry's arguments rather than from the route string.
        route.startsWith("slurl/") -> {
            // A missing argument is passed on as an empty string rather than null.
            val slurl = entry.arguments?.getString("slurl") ?: ""
            L2SlurlRoute(
                slurl = slurl,
                onBack = onBack,
                onNavigateToLogin = { navigateTo(navController, "login") },
                modifier = modifier,
            )
        }

        // Onboarding
        route == "onboarding/welcome" -> OnboardingWelcomeScreen(
            onGetStarted = { navigateTo(navController, "onboarding/avatar") },
            onSignIn = { navigateTo(navController, "login") },
            modifier = modifier,
        )
        route == "onboarding/avatar" -> OnboardingAvatarScreen(
            onSaveAndContinue = { navigateTo(navController, "onboarding/permissions") },
            onSkipForNow = { navigateTo(navController, "onboarding/permissions") },
            modifier = modifier,
        )
        route == "onboarding/permissions" -> {
            // Translates the short ids used by the permissions screen into Android permission
            // names. The notification permission is only added on API 33 (Tiramisu) and above,
            // because POST_NOTIFICATIONS does not exist below it.
            val permissionsById = mapOf(
                "mic" to Manifest.permission.RECORD_AUDIO,
                "loc" to Manifest.permission.ACCESS_FINE_LOCATION,
                "cam" to Manifest.permission.CAMERA,
            ) + if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mapOf("notif" to Manifest.permission.POST_NOTIFICATIONS)
            } else {
                emptyMap()
            }
            // Holds the Android permission name of the request in flight so the result callback
            // can log which one was answered.
            val pendingPermission = remember { mutableStateOf<String?>(null) }
            // The RequestPermission contract reports a single granted boolean for the one
            // permission passed to launch.
            val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
                val permission = pendingPermission.value
                Log.d("OnboardingPermissions", "Permission ${permission ?: "unknown"} granted=$granted")
                // Cleared only on denial, so after a grant the value stays until the next request
                // overwrites it.
                if (!granted) pendingPermission.value = null
            }
            // An id that is not in the map is ignored and no dialog is launched. For example,
            // "notif" on an API 32 device finds no entry and does nothing.
            val onRequestPermission: (PermissionRequest) -> Unit = { request ->
                permissionsById[request.id]?.let { androidPermission ->
                    pendingPermission.value = androidPermission
                    // Sets the pending permission before launching, so the callback always sees the
                    // permission that was just requested.
                    launcher.launch(androidPermission)
                }
            }
            val context = LocalContext.current
            // Skipping the permissions step goes straight to login.
            OnboardingPermissionsScreen(
                onRequestPermission = onRequestPermission,
                onOpenSettings = { _ ->
                    val uri = Uri.fromParts("package", context.packageName, null)
                    context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri))
                },
                onSkip = { navigateTo(navController, "login") },
                modifier = modifier,
            )
        }

        // Instant Messages
        route == "im_list" -> {
            // A null selection shows only the list, and a non-null one opens the detail pane. The
            // selection lives only as long as this route stays in composition.
            var selectedConversation by remember { mutableStateOf<ConversationSummary?>(null) }
            AdaptiveListDetailPane(
                detailItem = selectedConversation,
                onDismissDetail = { selectedConversation = null },
                listContent = {
                    L2IMListRoute(
                        onBack = onBack,
                        onConversationClick = { conv -> selectedConversation = conv },
                        onNewMessage = { navigateTo(navController, "chat") },
                        modifier = modifier,
                    )
                },
                detailContent = { conv ->
                    L2ChatRoute(
                        onBack = { selectedConversation = null },
                        modifier = modifier,
                        sessionId = UUID.fromString(conv.id),
                    )
                },
                placeholder = ComposableSingletons.Linkpoint2NavGraphKt.noConversationSelected,
                modifier = modifier,
            )
        }
        // Reached both directly and from the IM, friends, groups and nearby-people "chat"
        // callbacks, none of which pass a conversation id.
        route == "chat" -> L2ChatRoute(
            onBack = onBack,
            modifier = modifier,
        )

        // Social (Friends, Groups, Profile)
        route == "friends" -> {
            // Same list-and-detail pattern as im_list: tapping a friend opens their profile in the
            // detail pane instead of navigating.
            var selectedFriend by remember { mutableStateOf<FriendData?>(null) }
            AdaptiveListDetailPane(
                detailItem = selectedFriend,
                onDismissDetail = { selectedFriend = null },
                listContent = {
                    L2FriendsRoute(
                        onBack = onBack,
                        onChat = { _ -> navigateTo(navController, "chat") },
                        onFriendClick = { friend -> selectedFriend = friend },
                        modifier = modifier,
                    )
                },
                detailContent = { friend ->
                    L2ProfileRoute(
                        userId = friend.id.toString(),
                        isMe = false,
                        onBack = { selectedFriend = null },
                        onChat = { navigateTo(navController, "chat") },
                        onTeleport = {
                            if (app != null && app.isTeleportManagerInitialized()) {
                                // Runs on the application scope, so sending the lure is not
                                // cancelled if this screen leaves composition.
                                app.applicationScope.launch {
                                    app.teleportManager.sendTeleportLure(friend.id, "Join me!")
                                }
                                // Logged as soon as the coroutine is launched, not when the send
                                // completes.
                                Log.i("Linkpoint2NavGraph", "Teleport lure triggered for friend ${friend.id}")
                            }
                        },
                        onMe = {},
                        modifier = modifier,
                    )
                },
                placeholder = ComposableSingletons.Linkpoint2NavGraphKt.noFriendSelected,
                modifier = modifier,
            )
        }
        route == "wallet" -> L2WalletRoute(
            onBack = onBack,
            modifier = modifier,
        )
        // Routes without an argument are matched by exact string, so ordering among them does not
        // matter.
        route == "build_tools" -> BuildToolsScreen(
            onBack = onBack,
            onLoadLslTemplate = { _, _ -> },
            modifier = modifier,
        )
        route == "voice_deep" -> L2VoiceDeepRoute(
            onBack = onBack,
            modifier = modifier,
        )

        // Places
        route == "places/search" -> {
            // Tapping a place opens its detail in the side pane, using the selected card's id
            // rather than a route argument.
            var selectedPlace by remember { mutableStateOf<PlaceCard?>(null) }
            AdaptiveListDetailPane(
                detailItem = selectedPlace,
                onDismissDetail = { selectedPlace = null },
                listContent = {
                    L2PlacesRoute(
                        onBack = onBack,
                        onPlaceClick = { place -> selectedPlace = place },
                        modifier = modifier,
                    )
                },
                detailContent = { place ->
                    L2PlaceDetailRoute(
                        placeId = place.id,
                        onBack = { selectedPlace = null },
                        modifier = modifier,
                    )
                },
                placeholder = ComposableSingletons.Linkpoint2NavGraphKt.noPlaceSelected,
                modifier = modifier,
            )
        }
        // Catches "places/<id>" routes. The exact matches are excluded because "places/events"
        // also has the base "places" and would otherwise open a detail screen here instead of
        // reaching the events branch below. The placeId argument may be null when absent.
        baseRoute == "places" && route != "places/events" && route != "places/search" -> L2PlaceDetailRoute(
            placeId = entry.arguments?.getString("placeId"),
            onBack = onBack,
            modifier = modifier,
        )
        route == "places/events" -> L2EventsRoute(
            onBack = onBack,
            modifier = modifier,
        )

        // Creator & Camera
        route == "outfit_picker" -> L2OutfitPickerRoute(
            onBack = onBack,
            onCompose = { navigateTo(navController, "outfit_composer") },
            modifier = modifier,
        )
        route == "outfit_composer" -> L2OutfitComposerRoute(
            onBack = onBack,
            modifier = modifier,
        )
        // Matches "group_profile/<id>" through baseRoute, and a missing groupId argument becomes
        // an empty string.
        baseRoute == "group_profile" -> L2GroupProfileRoute(
            groupId = entry.arguments?.getString("groupId") ?: "",
            onBack = onBack,
            modifier = modifier,
        )
        route == "notifications_feed" -> L2NotificationsRoute(
            onBack = onBack,
            modifier = modifier,
        )
        // The menu, camera-mode and video-mode callbacks are no-ops here, so only back leaves this
        // screen.
        route == "camera_mode" -> CameraScreen(
            onBack = onBack,
            onMenuClick = {},
            onCameraModeClick = {},
            onVideoModeClick = {},
            modifier = modifier,
        )

        // Settings parity
        route == "settings/graphics" -> L2GraphicsSettingsRoute(
            onBack = onBack,
            modifier = modifier,
        )
        route == "settings/privacy" -> L2PrivacySettingsRoute(
            onBack = onBack,
            modifier = modifier,
        )
        route == "settings/grids" -> L2GridManagementRoute(
            onBack = onBack,
            modifier = modifier,
        )

        // Empty states reference
        route == "dev/empty_states" -> EmptyStatesReferenceScreen(
            onBack = onBack,
            modifier = modifier,
        )
        route == "inventory" -> {
            // Keeps the tapped inventory item for the detail pane, and clearing it returns to the
            // list-only layout.
            var selectedItem by remember { mutableStateOf<InventoryItemData?>(null) }
            AdaptiveListDetailPane(
                detailItem = selectedItem,
                onDismissDetail = { selectedItem = null },
                listContent = {
                    L2InventoryRoute(
                        onBack = onBack,
                        onItemClick = { item -> selectedItem = item },
                        modifier = modifier,
                    )
                },
                detailContent = { item ->
                    InventoryDetailPane(
                        item = item,
                        onBack = { selectedItem = null },
                        modifier = modifier,
                    )
                },
                placeholder = ComposableSingletons.Linkpoint2NavGraphKt.noItemSelected,
                modifier = modifier,
            )
        }
        route == "map" -> L2MapRoute(
            onBack = onBack,
            modifier = modifier,
        )
        route == "groups" -> L2GroupsRoute(
            onBack = onBack,
            onGroupChat = { _ -> navigateTo(navController, "chat") },
            onGroupClick = { group -> navigateTo(navController, Routes.groupProfile(group.id.toString())) },
            modifier = modifier,
        )
        // Matched by prefix, and the user id is read from the entry's arguments.
        route.startsWith("profile/") -> {
            // With no userId argument the screen falls back to the signed-in user.
            val userId = entry.arguments?.getString("userId") ?: "me"
            // Both "profile/me" and a "me" argument count as the own profile. For example,
            // "profile/me" gives isMe true even if the argument holds another value.
            val isMe = userId == "me" || route == "profile/me"
            L2ProfileRoute(
                userId = userId,
                isMe = isMe,
                onBack = onBack,
                onChat = { navigateTo(navController, "chat") },
                onTeleport = {
                    val targetId = if (userId == "me" || route == "profile/me") app?.sessionManager?.agentId
                        else runCatching { UUID.fromString(userId) }.getOrNull()
                    if (app != null && app.isTeleportManagerInitialized() && targetId != null) {
                        // Sends the lure only when a target resolved. On the own profile that is
                        // the session's agentId. Otherwise it is the argument parsed as a UUID,
                        // where an unparsable id gives null through runCatching and nothing is
                        // sent.
                        app.applicationScope.launch {
                            app.teleportManager.sendTeleportLure(targetId, "Join me!")
                        }
                        Log.i("Linkpoint2NavGraph", "Teleport lure triggered for target $targetId")
                    }
                },
                onMe = { navigateTo(navController, "my_avatar") },
                modifier = modifier,
            )
        }
        route == "my_avatar" -> {
            // Starts from a default AvatarAppearance, and edits live only in this composition, so
            // they reset when the route is left.
            var avatarAppearance by remember { mutableStateOf(AvatarAppearance()) }
            MyAvatarScreen(
                appearance = avatarAppearance,
                onAppearanceUpdate = { avatarAppearance = it },
                onRebake = {
                    if (app != null) {
                        // Any exception from the rebake request is swallowed by runCatching, so a
                        // failure leaves the screen unchanged.
                        runCatching { app.appearanceManager.requestRebake() }
                    }
                },
                onEditClothing = { navigateTo(navController, "outfit_composer") },
                onBack = onBack,
                modifier = modifier,
            )
        }
        route == "search" -> L2SearchRoute(
            onBack = onBack,
            modifier = modifier,
        )
        route == "nearby_people" -> L2NearbyPeopleRoute(
            onBack = onBack,
            onChatPerson = { _ -> navigateTo(navController, "chat") },
            onPersonClick = { person -> navigateTo(navController, Routes.profile(person.id.toString())) },
            modifier = modifier,
        )
        route == "teleport_history" -> L2TeleportHistoryRoute(
            onBack = onBack,
            modifier = modifier,
        )
        route == "radar" -> L2RadarRoute(
            onBack = onBack,
            modifier = modifier,
        )
        route == "minimap" -> L2MinimapRoute(
            onBack = onBack,
            onOpenMap = { navigateTo(navController, "map") },
            modifier = modifier,
        )
        route == "settings" -> {
            val context = LocalContext.current
            // Remembered per context, so the repository instance stays stable across
            // recompositions.
            val settingsRepository = remember(context) { SettingsRepository.getInstance(context) }
            // Loads once per repository instance. Later changes come from onSettingsChange, which
            // updates the state first so the UI redraws, then saves the same value.
            var settings by remember(settingsRepository) { mutableStateOf(settingsRepository.load()) }
            SettingsScreen(
                settings = settings,
                onSettingsChange = {
                    settings = it
                    settingsRepository.save(it)
                },
                onBack = onBack,
                onThemePicker = { navigateTo(navController, "theme_picker") },
                onProfileMe = { navigateTo(navController, "profile/me") },
                onPrivacyEnhanced = { navigateTo(navController, "settings/privacy") },
                onSignOut = {
                    app?.protocol?.logout()
                    navController.navigate("login") { popUpTo(0) }
                },
                onClearCache = { app?.applicationScope?.launch { app.cacheManager.clearAllCache() } },
                modifier = modifier,
            )
        }
        else -> return false
    }
    // Reached only when a branch matched, because the else branch already returned false for
    // unknown routes.
    return true
}
