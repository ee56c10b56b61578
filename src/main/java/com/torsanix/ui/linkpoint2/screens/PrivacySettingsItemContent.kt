/*
 * Adds one lazy-list row per blocked endpoint, labelled "Blocked", whose trailing button hands
 * that endpoint to the unblock callback.
 */
package com.torsanix.ui.linkpoint2.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.IconButton
import androidx.compose.runtime.currentComposer
import com.torsanix.ui.components.linkpoint2.primitives.L2Row

internal fun LazyListScope.PrivacySettingsItemsBlock(
    blockedEndpoints: List<String>,
    onUnblockEndpoint: (String) -> Unit,
) {
    // An empty list adds no rows, and duplicate strings each get their own row.
    items(blockedEndpoints) { endpoint ->
        L2Row(
            title = endpoint,
            subtitle = "Blocked",
            trailing = {
                IconButton(onClick = { onUnblockEndpoint(endpoint) }) {
                    `ComposableSingletons$SystemSettingsScreensKt`.`lambda$-1325007952`.invoke(currentComposer, 0)
                }
            },
        )
    }
}
