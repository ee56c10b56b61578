package com.torsanix

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.torsanix.network.events.ConnectionState
import com.torsanix.ui.linkpoint2.screens.Onboarding
import com.torsanix.ui.world.WorldViewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.grid.GridStandIn

@RunWith(RobolectricTestRunner::class)
// tall enough for the whole login form, wide enough for a list and its detail side by side
@Config(qualifiers = "w900dp-h1400dp")
class SignInTest {
    /**
     * Holds the single account the login form fills in, and is started as soon as the test
     * instance is built.
     */
    private val grid = GridStandIn(listOf(GridStandIn.Account("Ada", "Tester", "secret"))).start()

    /** Before MainActivity starts: onboarding done, a grid entry for the stand-in; the terms still to accept. */
    @get:Rule(order = 0) val setUp = object : ExternalResource() {
        override fun before() {
            Onboarding.complete(ApplicationProvider.getApplicationContext())
            grid.saveGridEntry()
        }
    }
    /**
     * Order 1 makes the activity launch only after setUp's before() has run.
     */
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()
    private val app get() = LinkpointApp.instance

    @After fun tearDown() {
        app.protocol.logout()
        grid.close()
    }

    private fun connect(password: String) {
        // The terms come up first, so they are accepted before the form is reached.
        rule.onNodeWithText("Accept").performClick()
        rule.onNodeWithText("First name").performTextInput("Ada")
        rule.onNodeWithText("Last name").performTextInput("Tester")
        rule.onNodeWithText("Password").performTextInput(password)
        rule.onNodeWithText("Connect").performClick()
    }

    /**
     * Requiring a selectable node picks the bottom tab rather than any other node showing the same
     * word.
     */
    private fun tab(label: String) = rule.onNode(hasText(label) and isSelectable())

    @Test
    fun fromTheTermsThroughSignInToTheWorldAndEachBottomTab() {
        rule.onNodeWithText("Terms of Service").assertExists()
        connect("secret")
        // Once CONNECTED, the login route goes on to the world route: the avatar from the session
        // and the region from the simulator's RegionHandshake.
        rule.waitForText("Stand-in Region")
        rule.onNodeWithText("Ada Tester").assertIsDisplayed()
        rule.onNodeWithText("World view").performClick()
        // The click starts WorldViewActivity, which Robolectric records as an intent without
        // running it.
        val started = shadowOf(rule.activity).nextStartedActivity
        assertEquals(WorldViewActivity::class.java.name, started.component?.className)
        assertEquals(ConnectionState.CONNECTED, app.sessionManager.connectionState.value)
        assertTrue(app.isAgentInWorld.value)
        tab("World").assertIsSelected()
        val tabs = listOf(
            "Chat" to "Local chat",
            "Map" to "World map",
            "Inventory" to "Notecards",
            "Me" to "Ada Tester",
            "World" to "Stand-in Region",
        )
        // Each tab is opened, its content awaited and its selection checked; the list ends on
        // World, where it began.
        for ((label, shown) in tabs) {
            tab(label).performClick()
            rule.waitForText(shown)
            tab(label).assertIsSelected()
        }
    }

    @Test
    fun aListDetailRouteShowsItsPlaceholderThenTheDetail() {
        connect("secret")
        rule.waitForText("Stand-in Region")
        tab("Inventory").performClick()
        rule.waitForText("Snapshot")
        // The wide qualifier leaves room for list and detail together, so the placeholder stands
        // beside the list until an item is chosen.
        rule.onNodeWithText("No Item Selected").assertIsDisplayed()
        rule.onNodeWithText("Snapshot").performClick()
        rule.onNodeWithText("Properties").assertIsDisplayed()
        rule.onNodeWithText("No Item Selected").assertDoesNotExist()
    }

    @Test
    fun aWrongPasswordShowsTheLoginServersMessage() {
        connect("wrong")
        // The login server's refusal appears inside a longer text, hence the substring match.
        rule.waitForText("Sorry! We couldn't log you in", substring = true)
        assertEquals(ConnectionState.DISCONNECTED, app.sessionManager.connectionState.value)
    }
}
