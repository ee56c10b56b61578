/*
 * The launcher: hosts the Linkpoint 2 routes in one NavHost, each drawn by Linkpoint2RouteHost. The
 * terms come first until they are accepted, then the onboarding until it is finished, the login
 * after. The routes after sign-in carry the bottom tab bar. An Intent may name a route
 * (EXTRA_ROUTE) to open, which is opened if it is registered. A friendship offered to the user shows
 * FriendshipOfferDialog over whatever route is open.
 */
package com.torsanix

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.torsanix.ui.components.linkpoint2.primitives.L2TabBar
import com.torsanix.ui.friends.FriendshipOfferDialog
import com.torsanix.ui.linkpoint2.Linkpoint2RouteHost
import com.torsanix.ui.linkpoint2.screens.Linkpoint2BottomTabs
import com.torsanix.ui.linkpoint2.screens.Onboarding
import com.torsanix.ui.settings.SettingsActivity
import com.torsanix.ui.theme.LinkpointTheme
import com.torsanix.ui.tos.TosActivity
import kotlinx.coroutines.launch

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
                val navController = rememberNavController()
                val current by navController.currentBackStackEntryAsState()
                // The open route as the tabs name it: "profile/{userId}" with its argument filled in.
                val openRoute = current?.destination?.route?.let { route ->
                    current?.arguments?.getString("userId")?.let { route.replace("{userId}", it) } ?: route
                }
                Scaffold(
                    Modifier.fillMaxSize(),
                    bottomBar = {
                        if (openRoute != null && openRoute !in BEFORE_SIGN_IN) {
                            L2TabBar(Linkpoint2BottomTabs, openRoute, onSelect = { tab ->
                                navController.navigate(tab.route) {
                                    popUpTo("world")
                                    launchSingleTop = true
                                }
                            })
                        }
                    },
                ) { padding ->
                    NavHost(navController, startDestination = start, modifier = Modifier.padding(padding)) {
                        ROUTES.forEach { route ->
                            composable(route) { entry ->
                                // A route the host does not know draws its name instead of a screen.
                                if (!Linkpoint2RouteHost(route, entry, navController)) Text(route)
                            }
                        }
                    }
                    // After the NavHost, which sets the graph when the Scaffold lays out its content.
                    LaunchedEffect(requestedRoute) {
                        val route = requestedRoute ?: return@LaunchedEffect
                        requestedRoute = null
                        if (navController.graph.findNode(route) != null) navController.navigate(route) {
                            // The login after a log out leaves no route of the ended session behind.
                            if (route == "login") popUpTo(0)
                        }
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

        /** Every route of the nav graph, as Linkpoint2RouteHost matches it; argument routes carry their argument. */
        val ROUTES = listOf(
            "tos", "login", "world", "xr_world", "theme_picker", "slurl/{slurl}",
            "onboarding/welcome", "onboarding/avatar", "onboarding/permissions",
            "im_list", "chat", "friends", "wallet", "build_tools", "voice_deep",
            "places/search", "places/events", "places/{placeId}", "outfit_picker", "outfit_composer",
            "group_profile/{groupId}", "notifications_feed", "camera_mode",
            "settings/graphics", "settings/privacy", "settings/grids", "dev/empty_states",
            "inventory", "map", "groups", "profile/{userId}", "my_avatar", "search", "nearby_people",
            "teleport_history", "radar", "minimap", "settings",
        )

        /** The routes before sign-in, drawn without the bottom tabs. */
        private val BEFORE_SIGN_IN = setOf(
            "tos", "login", "onboarding/welcome", "onboarding/avatar", "onboarding/permissions",
        )
    }
}
