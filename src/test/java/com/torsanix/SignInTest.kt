package com.torsanix

import android.content.Context
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.torsanix.network.GridManager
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
    private val grid = GridStandIn(listOf(GridStandIn.Account("Ada", "Tester", "secret"))).start()

    /** Before MainActivity starts: onboarding done and a grid entry pointing at the stand-in; the terms still to accept. */
    @get:Rule(order = 0) val setUp = object : ExternalResource() {
        override fun before() {
            val context = ApplicationProvider.getApplicationContext<Context>()
            Onboarding.complete(context)
            context.getSharedPreferences(GridManager.PREFS, Context.MODE_PRIVATE).edit().putString(
                GridManager.KEY_CUSTOM_GRIDS, """[{"id":"stand-in","name":"Stand-in Grid","loginUri":"${grid.loginUri}"}]""",
            ).commit()
        }
    }
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()
    private val app get() = LinkpointApp.instance

    @After fun tearDown() {
        app.protocol.logout()
        grid.close()
    }

    private fun connect(password: String) {
        rule.onNodeWithText("Accept").performClick()
        rule.onNodeWithText("First name").performTextInput("Ada")
        rule.onNodeWithText("Last name").performTextInput("Tester")
        rule.onNodeWithText("Password").performTextInput(password)
        rule.onNodeWithText("Connect").performClick()
    }

    private fun tab(label: String) = rule.onNode(hasText(label) and isSelectable())

    private fun waitForText(text: String) =
        rule.waitUntil(20_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun fromTheTermsThroughSignInToTheWorldAndEachBottomTab() {
        rule.onNodeWithText("Terms of Service").assertExists()
        connect("secret")
        // Once CONNECTED, the login route goes on to the world route: the avatar from the session
        // and the region from the simulator's RegionHandshake.
        waitForText("Stand-in Region")
        rule.onNodeWithText("Ada Tester").assertIsDisplayed()
        rule.onNodeWithText("World view").performClick()
        assertEquals(WorldViewActivity::class.java.name, shadowOf(rule.activity).nextStartedActivity.component?.className)
        assertEquals(ConnectionState.CONNECTED, app.sessionManager.connectionState.value)
        assertTrue(app.isAgentInWorld.value)
        tab("World").assertIsSelected()
        for ((label, shown) in listOf("Chat" to "Local chat", "Map" to "World map", "Inventory" to "Notecards", "Me" to "Ada Tester", "World" to "Stand-in Region")) {
            tab(label).performClick()
            waitForText(shown)
            tab(label).assertIsSelected()
        }
    }

    @Test
    fun aListDetailRouteShowsItsPlaceholderThenTheDetail() {
        connect("secret")
        waitForText("Stand-in Region")
        tab("Inventory").performClick()
        waitForText("Snapshot")
        rule.onNodeWithText("No Item Selected").assertIsDisplayed()
        rule.onNodeWithText("Snapshot").performClick()
        rule.onNodeWithText("Properties").assertIsDisplayed()
        rule.onNodeWithText("No Item Selected").assertDoesNotExist()
    }

    @Test
    fun aWrongPasswordShowsTheLoginServersMessage() {
        connect("wrong")
        rule.waitUntil(20_000) {
            rule.onAllNodesWithText("Sorry! We couldn't log you in", substring = true).fetchSemanticsNodes().isNotEmpty()
        }
        assertEquals(ConnectionState.DISCONNECTED, app.sessionManager.connectionState.value)
    }
}
