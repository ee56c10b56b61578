/*
 * The launcher: hosts the Linkpoint 2 routes in one NavHost. The terms come first until they are
 * accepted, the login after. Each route is registered as the nav graph calls its screen. An Intent
 * may name a route (EXTRA_ROUTE) to open, which is opened if it is registered. A friendship
 * offered to the user shows FriendshipOfferDialog over whatever route is open.
 */
package com.torsanix

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.torsanix.ui.friends.FriendData
import com.torsanix.ui.friends.FriendshipOfferDialog
import com.torsanix.ui.linkpoint2.screens.L2FriendsRoute
import com.torsanix.ui.linkpoint2.screens.L2GroupProfileRoute
import com.torsanix.ui.linkpoint2.screens.L2GroupsRoute
import com.torsanix.ui.linkpoint2.screens.L2MinimapRoute
import com.torsanix.ui.linkpoint2.screens.L2NearbyPeopleRoute
import com.torsanix.ui.linkpoint2.screens.L2ProfileRoute
import com.torsanix.ui.linkpoint2.screens.L2RadarRoute
import com.torsanix.ui.linkpoint2.screens.L2EventsRoute
import com.torsanix.ui.linkpoint2.screens.L2PlaceDetailRoute
import com.torsanix.ui.linkpoint2.screens.L2SearchRoute
import com.torsanix.ui.linkpoint2.screens.L2TeleportHistoryRoute
import com.torsanix.ui.login.L2LoginRoute
import com.torsanix.ui.navigation.navigateBack
import com.torsanix.ui.navigation.navigateTo
import com.torsanix.ui.slurl.L2SlurlRoute
import com.torsanix.ui.tos.L2TosRoute
import com.torsanix.ui.tos.TosActivity
import com.torsanix.ui.world.L2WorldRoute
import com.torsanix.ui.xr.L2XrWorldRoute
import java.util.UUID
import kotlinx.coroutines.launch

class MainActivity : FragmentActivity() {
    /** A route that an Intent asked for (EXTRA_ROUTE), as the world view's drawer does; shown once registered. */
    private var requestedRoute by mutableStateOf<String?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedRoute = intent.getStringExtra(EXTRA_ROUTE)
        val start = if (TosActivity.hasAcceptedTos(this)) "login" else "tos"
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
            MaterialTheme {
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
                        composable("minimap") {
                            L2MinimapRoute(
                                onBack = { navigateBack(navController) },
                                onOpenMap = { navigateTo(navController, "map") },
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
