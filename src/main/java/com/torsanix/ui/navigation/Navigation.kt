/*
 * The two moves that every Linkpoint 2 route makes: push a route, and go back one entry. Going back
 * from the first entry leaves the activity, as the system back key would.
 */
package com.torsanix.ui.navigation

import android.app.Activity
import androidx.navigation.NavHostController

fun navigateTo(navController: NavHostController, route: String) {
    navController.navigate(route)
}

fun navigateBack(navController: NavHostController) {
    if (!navController.navigateUp()) (navController.context as? Activity)?.finish()
}
