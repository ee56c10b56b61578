/*
 * The launcher: hosts the Linkpoint 2 routes in one NavHost. The terms come first until they are
 * accepted, the login after. Each route is registered as the nav graph calls its screen.
 */
package com.torsanix

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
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

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val start = if (TosActivity.hasAcceptedTos(this)) "login" else "tos"
        setContent {
            MaterialTheme {
                Surface(Modifier.fillMaxSize()) {
                    val navController = rememberNavController()
                    NavHost(navController, startDestination = start) {
                        composable("tos") {
                            L2TosRoute(
                                onAccepted = { navigateTo(navController, "login") },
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
                }
            }
        }
    }
}
