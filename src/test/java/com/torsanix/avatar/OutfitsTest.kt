/*
 * Drives the outfit composer route to select the Shirt item and wear it. It then checks on the
 * grid that the agent wears that item under wearable type 4 and that the region shows bakes for
 * exactly the bake texture indices.
 */
package com.torsanix.avatar

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.torsanix.SignedIn
import com.torsanix.ui.linkpoint2.routes.L2OutfitComposerRoute
import com.torsanix.waitForText
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OutfitsTest {
    @get:Rule(order = 0) val session = SignedIn()
    @get:Rule(order = 1) val compose = createComposeRule()

    @Test
    fun composerWearsTheChosenClothingAndRebakes() {
        val login = session.signIn()
        compose.setContent { L2OutfitComposerRoute(onBack = {}) }
        // The inventory loads asynchronously, so the list must show the item before it can be
        // clicked.
        compose.waitForText("Shirt")
        compose.onNodeWithText("Shirt").performClick()
        compose.onNodeWithText("Wear selected").performClick()
        compose.waitForText("Wearing 1 item(s)")
        // Throws if the inventory holds no item named Shirt. When several match, the first in map
        // order is used.
        val shirt = session.app.inventoryManager.items.values.first { it.name == "Shirt" }
        // the shirt's asset says "type 4"
        assertEquals(mapOf(4 to shirt.itemId), session.grid.appearance.wearing[login.agentId])
        // Read without waiting, so this only passes if the rebake has reached the region by the
        // time the "Wearing" text appears.
        val baked = session.grid.appearance.shown.getValue(login.agentId).keys
        assertEquals(AppearanceManager.BAKE_TEXTURE_INDICES.toSet(), baked)
    }
}
