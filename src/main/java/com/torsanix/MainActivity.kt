/*
 * The launcher: hosts the Linkpoint 2 routes in one NavHost. The terms come first until they are
 * accepted, the login after. Each route is registered as the nav graph calls its screen.
 */
package com.torsanix

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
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
import com.torsanix.ui.chat.L2ChatRoute
import com.torsanix.ui.linkpoint2.screens.ConversationSummary
import com.torsanix.ui.linkpoint2.screens.L2IMListRoute
import com.torsanix.ui.login.L2LoginRoute
import com.torsanix.ui.navigation.navigateBack
import com.torsanix.ui.navigation.navigateTo
import com.torsanix.ui.tos.L2TosRoute
import com.torsanix.ui.tos.TosActivity
import java.util.UUID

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
                    }
                }
            }
        }
    }
}
