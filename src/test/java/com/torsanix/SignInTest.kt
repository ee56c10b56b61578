package com.torsanix

import android.content.Context
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.torsanix.network.GridManager
import com.torsanix.network.events.ConnectionState
import com.torsanix.ui.tos.TosActivity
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
// tall enough for the whole login form
@Config(qualifiers = "w400dp-h1400dp")
class SignInTest {
    private val grid = GridStandIn(listOf(GridStandIn.Account("Ada", "Tester", "secret"))).start()

    /** Before MainActivity starts: the terms accepted and a grid entry pointing at the stand-in. */
    @get:Rule(order = 0) val setUp = object : ExternalResource() {
        override fun before() {
            val context = ApplicationProvider.getApplicationContext<Context>()
            TosActivity.recordTosAcceptance(context)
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
        rule.onNodeWithText("First name").performTextInput("Ada")
        rule.onNodeWithText("Last name").performTextInput("Tester")
        rule.onNodeWithText("Password").performTextInput(password)
        rule.onNodeWithText("Connect").performClick()
    }

    @Test
    fun signInReachesTheWorld() {
        connect("secret")
        // Once CONNECTED, the login route goes on to the world route: the avatar from the session
        // and the region from the simulator's RegionHandshake.
        rule.waitUntil(20_000) { rule.onAllNodesWithText("Stand-in Region").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Ada Tester").assertIsDisplayed()
        rule.onNodeWithText("World view").performClick()
        assertEquals(WorldViewActivity::class.java.name, shadowOf(rule.activity).nextStartedActivity.component?.className)
        assertEquals(ConnectionState.CONNECTED, app.sessionManager.connectionState.value)
        assertTrue(app.isAgentInWorld.value)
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
