/*
 * The launcher: hosts the Linkpoint 2 routes in one NavHost. The terms come first until they are
 * accepted, then the onboarding until it is finished, the login after. Each route is registered as
 * the nav graph calls its screen. An Intent may name a route (EXTRA_ROUTE) to open, which is opened
 * if it is registered. A friendship offered to the user shows FriendshipOfferDialog over whatever
 * route is open.
 */
package com.torsanix

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.torsanix.ui.adaptive.AdaptiveListDetailPane
import com.torsanix.ui.adaptive.InventoryDetailPane
import com.torsanix.ui.avatar.AvatarAppearance
import com.torsanix.ui.avatar.MyAvatarScreen
import com.torsanix.ui.chat.L2ChatRoute
import com.torsanix.ui.friends.FriendData
import com.torsanix.ui.friends.FriendshipOfferDialog
import com.torsanix.ui.inventory.InventoryItemData
import com.torsanix.ui.linkpoint2.routes.L2NotificationsRoute
import com.torsanix.ui.linkpoint2.routes.L2OutfitComposerRoute
import com.torsanix.ui.linkpoint2.routes.L2OutfitPickerRoute
import com.torsanix.ui.linkpoint2.routes.L2VoiceDeepRoute
import com.torsanix.ui.linkpoint2.routes.L2WalletRoute
import com.torsanix.ui.linkpoint2.screens.BuildToolsScreen
import com.torsanix.ui.linkpoint2.screens.CameraScreen
import com.torsanix.ui.linkpoint2.screens.ConversationSummary
import com.torsanix.ui.linkpoint2.screens.EmptyStatesReferenceScreen
import com.torsanix.ui.linkpoint2.screens.L2EventsRoute
import com.torsanix.ui.linkpoint2.screens.L2FriendsRoute
import com.torsanix.ui.linkpoint2.screens.L2GraphicsSettingsRoute
import com.torsanix.ui.linkpoint2.screens.L2GridManagementRoute
import com.torsanix.ui.linkpoint2.screens.L2GroupProfileRoute
import com.torsanix.ui.linkpoint2.screens.L2GroupsRoute
import com.torsanix.ui.linkpoint2.screens.L2IMListRoute
import com.torsanix.ui.linkpoint2.screens.L2InventoryRoute
import com.torsanix.ui.linkpoint2.screens.L2MapRoute
import com.torsanix.ui.linkpoint2.screens.L2PlacesRoute
import com.torsanix.ui.linkpoint2.screens.PlaceCard
import com.torsanix.ui.linkpoint2.screens.L2MinimapRoute
import com.torsanix.ui.linkpoint2.screens.L2NearbyPeopleRoute
import com.torsanix.ui.linkpoint2.screens.L2PlaceDetailRoute
import com.torsanix.ui.linkpoint2.screens.L2PrivacySettingsRoute
import com.torsanix.ui.linkpoint2.screens.L2ProfileRoute
import com.torsanix.ui.linkpoint2.screens.L2RadarRoute
import com.torsanix.ui.linkpoint2.screens.L2SearchRoute
import com.torsanix.ui.linkpoint2.screens.L2TeleportHistoryRoute
import com.torsanix.ui.linkpoint2.screens.Onboarding
import com.torsanix.ui.linkpoint2.screens.OnboardingAvatarScreen
import com.torsanix.ui.linkpoint2.screens.OnboardingPermissionsScreen
import com.torsanix.ui.linkpoint2.screens.OnboardingWelcomeScreen
import com.torsanix.ui.login.L2LoginRoute
import com.torsanix.ui.navigation.navigateBack
import com.torsanix.ui.navigation.navigateTo
import com.torsanix.ui.settings.SettingsActivity
import com.torsanix.ui.settings.SettingsRepository
import com.torsanix.ui.settings.SettingsScreen
import com.torsanix.ui.slurl.L2SlurlRoute
import com.torsanix.ui.theme.LinkpointTheme
import com.torsanix.ui.theme.ThemeManager
import com.torsanix.ui.theme.ThemePickerScreen
import com.torsanix.ui.tos.L2TosRoute
import com.torsanix.ui.tos.TosActivity
import com.torsanix.ui.world.L2WorldRoute
import com.torsanix.ui.xr.L2XrWorldRoute
import java.util.UUID
import kotlinx.coroutines.launch

/** The permissions step as the nav graph wires it: each id asks for its Android permission. */
@Composable
private fun OnboardingPermissionsRoute(navController: NavHostController) {
    val permissionIds = mapOf(
        "mic" to Manifest.permission.RECORD_AUDIO,
        "loc" to Manifest.permission.ACCESS_FINE_LOCATION,
        "cam" to Manifest.permission.CAMERA,
    ) + if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        mapOf("notif" to Manifest.permission.POST_NOTIFICATIONS)
    } else {
        emptyMap()
    }
    val pendingPermissionId = remember { mutableStateOf<String?>(null) }
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        Log.d("OnboardingPermissions", "Permission ${pendingPermissionId.value ?: "unknown"} granted=$granted")
        if (!granted) pendingPermissionId.value = null
    }
    OnboardingPermissionsScreen(
        onRequestPermission = { request ->
            permissionIds[request.id]?.let { androidPermission ->
                pendingPermissionId.value = androidPermission
                launcher.launch(androidPermission)
            }
        },
        onOpenSettings = { _ -> },
        onSkip = { navigateTo(navController, "login") },
    )
}

class MainActivity : FragmentActivity() {
    /** A route that an Intent asked for (EXTRA_ROUTE), as the world view's drawer does; shown once registered. */
    private var requestedRoute by mutableStateOf<String?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SettingsActivity.applyScreenOrientation(this)
        requestedRoute = intent.getStringExtra(EXTRA_ROUTE)
        val start = when {
            !TosActivity.hasAcceptedTos(this) -> "tos"
            !Onboarding.isComplete(this) -> "onboarding/welcome"
            else -> "login"
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                LinkpointApp.instance.friendsManager.offers.collect { offers ->
                    val offer = offers.firstOrNull() ?: return@collect
                    val tag = "friendship:${offer.transactionId}"
                    if (supportFragmentManager.findFragmentByTag(tag) == null) {
                        FriendshipOfferDialog.newInstance(offer).show(supportFragmentManager, tag)
                    }
                }
            }
        }
        setContent {
            LinkpointTheme {
                Surface(Modifier.fillMaxSize()) {
                    val navController = rememberNavController()
                    NavHost(navController, startDestination = start) {
                        composable("tos") {
                            L2TosRoute(
                                // "tos" leaves the back stack, so that back from the world leaves the app
                                // as login's popUpTo means, rather than going through the terms to login.
                                onAccepted = { navController.navigate("login") { popUpTo("tos") { inclusive = true } } },
                                onDeclined = { navigateBack(navController) },
                            )
                        }
                        composable("login") {
                            L2LoginRoute(
                                onLoginSuccess = {
                                    navController.navigate("world") {
                                        popUpTo("login") { inclusive = true }
                                        launchSingleTop = true
                                    }
                                },
                                onOpenSettings = { navigateTo(navController, "settings") },
                            )
                        }
                        composable("world") {
                            L2WorldRoute(
                                onNavigateToChat = { navigateTo(navController, "chat") },
                                onNavigateToMinimap = { navigateTo(navController, "minimap") },
                                onNavigateToInventory = { navigateTo(navController, "inventory") },
                                onNavigateToMap = { navigateTo(navController, "map") },
                            )
                        }
                        composable("xr_world") {
                            L2XrWorldRoute(onBack = { navigateBack(navController) })
                        }
                        composable("groups") {
                            L2GroupsRoute(
                                onBack = { navigateBack(navController) },
                                onGroupChat = { _ -> navigateTo(navController, "chat") },
                                onGroupClick = { group -> navigateTo(navController, "group_profile/${group.id}") },
                            )
                        }
                        composable("group_profile/{groupId}") { entry ->
                            L2GroupProfileRoute(
                                groupId = entry.arguments?.getString("groupId") ?: "",
                                onBack = { navigateBack(navController) },
                            )
                        }
                        // The friends list with the chosen friend's profile in its place (the list
                        // and detail pane of the nav graph, narrow).
                        composable("friends") {
                            var selectedFriend by remember { mutableStateOf<FriendData?>(null) }
                            val friend = selectedFriend
                            if (friend == null) {
                                L2FriendsRoute(
                                    onBack = { navigateBack(navController) },
                                    onChat = { _ -> navigateTo(navController, "chat") },
                                    onFriendClick = { selectedFriend = it },
                                )
                            } else {
                                BackHandler { selectedFriend = null }
                                L2ProfileRoute(
                                    userId = friend.id.toString(),
                                    isMe = false,
                                    onBack = { selectedFriend = null },
                                    onChat = { navigateTo(navController, "chat") },
                                    onTeleport = { sendLure(friend.id) },
                                    onMe = {},
                                )
                            }
                        }
                        composable("profile/{userId}") { entry ->
                            val userId = entry.arguments?.getString("userId") ?: "me"
                            L2ProfileRoute(
                                userId = userId,
                                isMe = userId == "me",
                                onBack = { navigateBack(navController) },
                                onChat = { navigateTo(navController, "chat") },
                                onTeleport = {
                                    val app = LinkpointApp.instance
                                    (if (userId == "me") app.sessionManager.agentId else runCatching { UUID.fromString(userId) }.getOrNull())
                                        ?.let(::sendLure)
                                },
                                onMe = { navigateTo(navController, "my_avatar") },
                            )
                        }
                        composable("nearby_people") {
                            L2NearbyPeopleRoute(
                                onBack = { navigateBack(navController) },
                                onChatPerson = { _ -> navigateTo(navController, "chat") },
                                onPersonClick = { person -> navigateTo(navController, "profile/${person.id}") },
                            )
                        }
                        composable("radar") { L2RadarRoute(onBack = { navigateBack(navController) }) }
                        composable("places/search") {
                            var selectedPlace by remember { mutableStateOf<PlaceCard?>(null) }
                            AdaptiveListDetailPane(
                                detailItem = selectedPlace,
                                onDismissDetail = { selectedPlace = null },
                                listContent = {
                                    L2PlacesRoute(onBack = { navigateBack(navController) }, onPlaceClick = { selectedPlace = it })
                                },
                                detailContent = { place -> L2PlaceDetailRoute(placeId = place.id, onBack = { selectedPlace = null }) },
                            )
                        }
                        composable("map") { L2MapRoute(onBack = { navigateBack(navController) }) }
                        composable("minimap") {
                            L2MinimapRoute(
                                onBack = { navigateBack(navController) },
                                onOpenMap = { navigateTo(navController, "map") },
                            )
                        }
                        composable("wallet") {
                            L2WalletRoute(onBack = { navigateBack(navController) })
                        }
                        composable("notifications_feed") {
                            L2NotificationsRoute(onBack = { navigateBack(navController) })
                        }
                        composable("voice_deep") {
                            L2VoiceDeepRoute(onBack = { navigateBack(navController) })
                        }
                        composable("onboarding/welcome") {
                            OnboardingWelcomeScreen(
                                onGetStarted = { navigateTo(navController, "onboarding/avatar") },
                                onSignIn = { navigateTo(navController, "login") },
                            )
                        }
                        composable("onboarding/avatar") {
                            OnboardingAvatarScreen(
                                onSaveAndContinue = { navigateTo(navController, "onboarding/permissions") },
                                onSkipForNow = {},
                            )
                        }
                        composable("onboarding/permissions") { OnboardingPermissionsRoute(navController) }
                        composable("dev/empty_states") {
                            EmptyStatesReferenceScreen(onBack = { navigateBack(navController) })
                        }
                        composable("camera_mode") {
                            CameraScreen(
                                onBack = { navigateBack(navController) },
                                onMenuClick = {},
                                onCameraModeClick = {},
                                onVideoModeClick = {},
                            )
                        }
                        composable("my_avatar") {
                            var avatarAppearance by remember { mutableStateOf(AvatarAppearance()) }
                            MyAvatarScreen(
                                appearance = avatarAppearance,
                                onAppearanceUpdate = { avatarAppearance = it },
                                onRebake = { runCatching { LinkpointApp.instance.appearanceManager.requestRebake() } },
                                onEditClothing = { navigateTo(navController, "outfit_composer") },
                                onBack = { navigateBack(navController) },
                            )
                        }
                        composable("outfit_picker") {
                            L2OutfitPickerRoute(
                                onBack = { navigateBack(navController) },
                                onCompose = { navigateTo(navController, "outfit_composer") },
                            )
                        }
                        composable("outfit_composer") {
                            L2OutfitComposerRoute(onBack = { navigateBack(navController) })
                        }
                        composable("inventory") {
                            // Keeps the tapped inventory item for the detail pane, and clearing it returns to the
                            // list-only layout.
                            var selectedItem by remember { mutableStateOf<InventoryItemData?>(null) }
                            AdaptiveListDetailPane(
                                detailItem = selectedItem,
                                onDismissDetail = { selectedItem = null },
                                listContent = {
                                    L2InventoryRoute(
                                        onBack = { navigateBack(navController) },
                                        onItemClick = { item -> selectedItem = item },
                                    )
                                },
                                detailContent = { item ->
                                    InventoryDetailPane(item = item, onBack = { selectedItem = null })
                                },
                            )
                        }
                        composable("im_list") {
                            // the selected conversation opens in place of the list, back closes it
                            var selectedConversation by remember { mutableStateOf<ConversationSummary?>(null) }
                            val conv = selectedConversation
                            BackHandler(enabled = conv != null) { selectedConversation = null }
                            if (conv == null) {
                                L2IMListRoute(
                                    onBack = { navigateBack(navController) },
                                    onConversationClick = { selectedConversation = it },
                                    onNewMessage = { navigateTo(navController, "chat") },
                                )
                            } else {
                                L2ChatRoute(onBack = { selectedConversation = null }, sessionId = UUID.fromString(conv.id))
                            }
                        }
                        composable("chat") { L2ChatRoute(onBack = { navigateBack(navController) }) }
                        composable("theme_picker") {
                            val context = LocalContext.current
                            val themeManager = remember(context) { ThemeManager.getInstance(context) }
                            ThemePickerScreen(themeManager = themeManager, onBack = { navigateBack(navController) })
                        }
                        composable("settings/graphics") { L2GraphicsSettingsRoute(onBack = { navigateBack(navController) }) }
                        composable("settings/privacy") { L2PrivacySettingsRoute(onBack = { navigateBack(navController) }) }
                        composable("settings/grids") { L2GridManagementRoute(onBack = { navigateBack(navController) }) }
                        composable("settings") {
                            val context = LocalContext.current
                            val settingsRepository = remember(context) { SettingsRepository.getInstance(context) }
                            var settings by remember(settingsRepository) { mutableStateOf(settingsRepository.load()) }
                            val app = LinkpointApp.instance
                            SettingsScreen(
                                settings = settings,
                                onSettingsChange = {
                                    settings = it
                                    settingsRepository.save(it)
                                },
                                onBack = { navigateBack(navController) },
                                onThemePicker = { navigateTo(navController, "theme_picker") },
                                onProfileMe = { navigateTo(navController, "profile/me") },
                                onPrivacyEnhanced = { navigateTo(navController, "settings/privacy") },
                                onSignOut = {
                                    app.protocol.logout()
                                    navController.navigate("login") { popUpTo(0) }
                                },
                                onClearCache = { app.applicationScope.launch { app.cacheManager.clearAllCache() } },
                            )
                        }
                        composable("slurl/{slurl}") { entry ->
                            L2SlurlRoute(
                                slurl = entry.arguments?.getString("slurl") ?: "",
                                onBack = { navigateBack(navController) },
                                onNavigateToLogin = { navigateTo(navController, "login") },
                            )
                        }
                        composable("places/{placeId}") { entry ->
                            L2PlaceDetailRoute(
                                placeId = entry.arguments?.getString("placeId"),
                                onBack = { navigateBack(navController) },
                            )
                        }
                        composable("places/events") { L2EventsRoute(onBack = { navigateBack(navController) }) }
                        composable("search") { L2SearchRoute(onBack = { navigateBack(navController) }) }
                        composable("teleport_history") { L2TeleportHistoryRoute(onBack = { navigateBack(navController) }) }
                        composable("build_tools") {
                            BuildToolsScreen(onBack = { navigateBack(navController) }, onLoadLslTemplate = { _, _ -> })
                        }
                    }
                    LaunchedEffect(requestedRoute) {
                        val route = requestedRoute ?: return@LaunchedEffect
                        requestedRoute = null
                        if (navController.graph.findNode(route) != null) navigateTo(navController, route)
                    }
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        requestedRoute = intent.getStringExtra(EXTRA_ROUTE)
    }

    companion object {
        /** The Intent extra naming a route to open. */
        const val EXTRA_ROUTE = "route"
    }

    /** The nav graph's Teleport: a lure to [target] on the application scope, when the teleport manager is up. */
    private fun sendLure(target: UUID) {
        val app = LinkpointApp.instance
        if (!app.isTeleportManagerInitialized()) return
        app.applicationScope.launch { app.teleportManager.sendTeleportLure(target, "Join me!") }
        Log.i("Linkpoint2NavGraph", "Teleport lure triggered for $target")
    }
}
