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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.torsanix.ui.adaptive.AdaptiveListDetailPane
import com.torsanix.ui.adaptive.InventoryDetailPane
import com.torsanix.ui.inventory.InventoryItemData
import com.torsanix.ui.linkpoint2.screens.L2GroupProfileRoute
import com.torsanix.ui.linkpoint2.screens.L2GroupsRoute
import com.torsanix.ui.linkpoint2.screens.L2InventoryRoute
import com.torsanix.ui.login.L2LoginRoute
import com.torsanix.ui.navigation.navigateBack
import com.torsanix.ui.navigation.navigateTo
import com.torsanix.ui.tos.L2TosRoute
import com.torsanix.ui.tos.TosActivity
import com.torsanix.ui.world.L2WorldRoute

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
                    }
                }
            }
        }
    }
}
