/*
 * Supplies fixed placeholder content for four list–detail screens: friends, places, inventory
 * items and conversations. Each value is a composable lambda that calls ListDetailPlaceholder with
 * a title and a one-line instruction. Because the lambdas are vals of singleton objects, each is
 * created once. Every caller then gets the same instance, which can be passed as content without
 * building a new lambda on each recomposition.
 */
package com.torsanix.ui.linkpoint2

import androidx.compose.runtime.Composable
import com.torsanix.ui.adaptive.ListDetailPlaceholder

object ComposableSingletons {
    // Placeholder contents shown in the detail pane while nothing is selected in the list
    internal object Linkpoint2NavGraphKt {
        /**
         * Shown until a friend is chosen from the list.
         */
        val noFriendSelected: @Composable() () -> Unit =
            @Composable {
                ListDetailPlaceholder(
                    title = "No Friend Selected",
                    description = "Select a friend from the list to view their profile details."
                )
            }

        /**
         * The description points the user to search results, since places are picked from a search
         * rather than a fixed list.
         */
        val noPlaceSelected: @Composable() () -> Unit =
            @Composable {
                ListDetailPlaceholder(
                    title = "No Place Selected",
                    description = "Select a place from search results to view details and teleport."
                )
            }

        /**
         * Shown before any inventory item is picked.
         */
        val noItemSelected: @Composable() () -> Unit =
            @Composable {
                ListDetailPlaceholder(
                    title = "No Item Selected",
                    description = "Select an inventory item to view properties and details."
                )
            }

        /**
         * Shown until a conversation is opened from the list.
         */
        val noConversationSelected: @Composable() () -> Unit =
            @Composable {
                ListDetailPlaceholder(
                    title = "No Conversation Selected",
                    description = "Select a conversation from the list to view and send messages."
                )
            }
    }
}
