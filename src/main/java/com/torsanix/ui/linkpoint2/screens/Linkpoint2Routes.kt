/*
 * Defines the ordered bottom navigation tabs, each pairing a route string with a label and an
 * icon.
 */
package com.torsanix.ui.linkpoint2.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Chat
import androidx.compose.material.icons.filled.Map
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Public
import androidx.compose.material.icons.filled.Work
import com.torsanix.ui.components.linkpoint2.primitives.L2Tab

/**
 * The profile tab routes to "profile/me", so any code that matches on routes must use that full
 * string.
 */
val Linkpoint2BottomTabs: List<L2Tab> = listOf(
    L2Tab(route = "chat", label = "Chat", symbol = Icons.AutoMirrored.Filled.Chat),
    L2Tab(route = "world", label = "World", symbol = Icons.Default.Public),
    L2Tab(route = "map", label = "Map", symbol = Icons.Default.Map),
    L2Tab(route = "inventory", label = "Inventory", symbol = Icons.Default.Work),
    L2Tab(route = "profile/me", label = "Me", symbol = Icons.Default.Person)
)
