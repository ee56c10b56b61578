/*
 * Checks two reference screens on their own, without a signed-in session. The empty-states screen
 * shows each state and logs a telemetry line when an action is tapped. The camera screen changes
 * its lens label by mode and passes photo and video taps to its callbacks.
 */
package com.torsanix.ui.linkpoint2.screens

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.torsanix.ui.common.UiTelemetryEvents
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ReferenceScreensTest {
    @get:Rule val compose = createComposeRule()

    @Test
    fun emptyStatesDrawEachStateAndLogTheirActions() {
        compose.setContent { EmptyStatesReferenceScreen(onBack = {}) }
        compose.onNodeWithText("Loading…").assertExists()
        compose.onNodeWithText("No friends yet").assertExists()
        compose.onNodeWithText("The screen's content shows here.").assertExists()
        compose.onNodeWithText("Retry").performClick()
        compose.onNodeWithText("Find people").performClick()
        // ShadowLog captures android.util.Log output, read back here by tag.
        val logged = ShadowLog.getLogsForTag("UiStateTelemetry").map { it.msg }
        // Each logged line names both the event and the state it was tapped in.
        assertTrue(logged.any { it.contains(UiTelemetryEvents.RETRY_TAPPED) && it.contains("state=Error") })
        assertTrue(logged.any { it.contains(UiTelemetryEvents.PRIMARY_ACTION_TAPPED) && it.contains("state=Empty") })
    }

    @Test
    fun cameraSwitchesLensAndHandsOnItsModes() {
        var photo = 0
        var video = 0
        compose.setContent {
            CameraScreen(onBack = {}, onMenuClick = {}, onCameraModeClick = { photo++ }, onVideoModeClick = { video++ })
        }
        compose.onNodeWithText("Lens 1x").assertExists()
        compose.onNodeWithText("Portrait").performClick()
        // The lens label follows the selected mode.
        compose.onNodeWithText("Lens Portrait").assertExists()
        compose.onNodeWithText("Photo").performClick()
        compose.onNodeWithText("Video").performClick()
        // Each mode callback ran exactly once.
        assertEquals(1 to 1, photo to video)
    }
}
