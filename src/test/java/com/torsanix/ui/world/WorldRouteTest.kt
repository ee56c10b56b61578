package com.torsanix.ui.world

import android.content.Context
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.torsanix.LinkpointApp
import com.torsanix.MainActivity
import com.torsanix.network.GridManager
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

    @get:Rule(order = 0) val setUp = object : ExternalResource() {
        override fun before() {
            ApplicationProvider.getApplicationContext<Context>().getSharedPreferences(GridManager.PREFS, Context.MODE_PRIVATE).edit()
                .putString(GridManager.KEY_CUSTOM_GRIDS, """[{"id":"stand-in","name":"Stand-in Grid","loginUri":"${grid.loginUri}"}]""").commit()
        }
    }
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    @After fun tearDown() {
        LinkpointApp.instance.protocol.logout()
        grid.close()
    }

    private fun untilShown(text: String) =
        rule.waitUntil(20_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun backFromTheWorldLeavesTheAppRatherThanReturningThroughTheTerms() {
        rule.onNodeWithText("Accept").performClick()
        rule.onNodeWithText("First name").performTextInput("Ada")
        rule.onNodeWithText("Last name").performTextInput("Tester")
        rule.onNodeWithText("Password").performTextInput("secret")
        rule.onNodeWithText("Connect").performClick()
        untilShown("Stand-in Region")
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        rule.waitForIdle()
        assertTrue(rule.activity.isFinishing)
    }
}
