/*
 * Launches MainActivity and checks that the terms screen comes first and that declining it
 * finishes the activity.
 */
package com.torsanix

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun launchShowsTermsAndDeclineLeaves() {
        rule.onNodeWithText("Terms of Service").assertExists()
        rule.onNodeWithText("Accept").assertExists()
        rule.onNodeWithText("Decline").performClick()
        // The click's handling has to run before isFinishing is read, or the flag may still be
        // false.
        rule.waitForIdle()
        assertTrue(rule.activity.isFinishing)
    }
}
