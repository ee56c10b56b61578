/*
 * A bottom tab: the route it opens, its label and its icon; and the bar that draws a list of them,
 * marking the one whose route is open.
 */
package com.torsanix.ui.components.linkpoint2.primitives

import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

data class L2Tab(val route: String, val label: String, val symbol: ImageVector)

@Composable
fun L2TabBar(tabs: List<L2Tab>, selectedRoute: String?, onSelect: (L2Tab) -> Unit, modifier: Modifier = Modifier) {
    NavigationBar(modifier) {
        tabs.forEach { tab ->
            NavigationBarItem(
                selected = tab.route == selectedRoute,
                onClick = { onSelect(tab) },
                icon = { Icon(tab.symbol, contentDescription = null) },
                label = { Text(tab.label) },
            )
        }
    }
}
