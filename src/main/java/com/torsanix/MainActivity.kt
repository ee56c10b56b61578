/*
 * The launcher: hosts the Linkpoint 2 routes in one NavHost. The terms come first until they are
 * accepted, the login after. Each route is registered as the nav graph calls its screen.
 */
package com.torsanix

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.torsanix.ui.login.L2LoginRoute
import com.torsanix.ui.navigation.navigateBack
import com.torsanix.ui.navigation.navigateTo
import com.torsanix.ui.tos.L2TosRoute
import com.torsanix.ui.tos.TosActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import com.torsanix.ui.linkpoint2.screens.L2GraphicsSettingsRoute
import com.torsanix.ui.linkpoint2.screens.L2GridManagementRoute
import com.torsanix.ui.linkpoint2.screens.L2PrivacySettingsRoute
import com.torsanix.ui.settings.SettingsActivity
import com.torsanix.ui.settings.SettingsRepository
import com.torsanix.ui.settings.SettingsScreen
import com.torsanix.ui.theme.LinkpointTheme
import com.torsanix.ui.theme.ThemeManager
import com.torsanix.ui.theme.ThemePickerScreen
import kotlinx.coroutines.launch

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SettingsActivity.applyScreenOrientation(this)
        val start = if (TosActivity.hasAcceptedTos(this)) "login" else "tos"
        setContent {
            LinkpointTheme {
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
                    }
                }
            }
        }
    }
}
