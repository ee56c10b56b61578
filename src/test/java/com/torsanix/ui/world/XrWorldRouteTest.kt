package com.torsanix.ui.world

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.assertIsDisplayed
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.torsanix.MainActivity
import com.torsanix.SignedIn
import com.torsanix.waitForText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class XrWorldRouteTest {
    @get:Rule(order = 0) val signedIn = SignedIn()
    @get:Rule(order = 1) val rule = createEmptyComposeRule()

    @Test
    fun anIntentNamingTheXrRouteShowsTheWorldWithTheHeadsetsPose() {
        signedIn.signIn()
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .putExtra(MainActivity.EXTRA_ROUTE, "xr_world")
        // use closes the scenario when the block ends, even if a check fails.
        ActivityScenario.launch<MainActivity>(intent).use {
            rule.waitForText("Head turned", substring = true)
            rule.onNodeWithText("Stand-in Region").assertIsDisplayed()
            rule.onNodeWithText("left hand", substring = true).assertIsDisplayed()
            // Leaving ends the route and with it the headset's feed.
            rule.onNodeWithText("Leave XR").performClick()
            // The pose text must disappear within ten seconds of leaving; its lingering would mean
            // the feed kept running.
            rule.waitUntil(10_000) {
                rule.onAllNodesWithText("Head turned", substring = true).fetchSemanticsNodes().isEmpty()
            }
        }
    }
}
