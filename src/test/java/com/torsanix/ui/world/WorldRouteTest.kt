package com.torsanix.ui.world

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.torsanix.LinkpointApp
import com.torsanix.MainActivity
import com.torsanix.saveGridEntry
import com.torsanix.waitForText
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.grid.GridStandIn

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class WorldRouteTest {
    private val grid = GridStandIn(listOf(GridStandIn.Account("Ada", "Tester", "secret"))).start()

    /**
     * Order 0 puts this ahead of the activity launch at order 1. The saved grid entry is therefore
     * in place when MainActivity first reads it.
     */
    @get:Rule(order = 0) val setUp = object : ExternalResource() {
        override fun before() = grid.saveGridEntry()
    }
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    @After fun tearDown() {
        LinkpointApp.instance.protocol.logout()
        grid.close()
    }

    @Test
    fun backFromTheWorldLeavesTheAppRatherThanReturningThroughTheTerms() {
        rule.onNodeWithText("Accept").performClick()
        rule.onNodeWithText("First name").performTextInput("Ada")
        rule.onNodeWithText("Last name").performTextInput("Tester")
        rule.onNodeWithText("Password").performTextInput("secret")
        rule.onNodeWithText("Connect").performClick()
        rule.waitForText("Stand-in Region")
        // onBackPressed must run on the main thread, so it is posted through the rule.
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        rule.waitForIdle()
        assertTrue(rule.activity.isFinishing)
    }
}
