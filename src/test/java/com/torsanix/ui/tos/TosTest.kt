/*
 * Covers both terms-of-service screens. The Compose route L2TosRoute must store acceptance before
 * it calls onAccepted. Once the terms are stored as accepted, the route skips them the next time
 * it is shown. The view-based TosActivity returns RESULT_CANCELED on decline without storing
 * anything, and RESULT_OK on accept while recording acceptance and finishing.
 */
package com.torsanix.ui.tos

import android.app.Activity
import android.widget.Button
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.torsanix.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TosTest {
    @get:Rule val rule = createComposeRule()
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    @Test
    fun acceptRecordsBeforeMovingOnAndAcceptedTermsAreNotAskedAgain() {
        // Captures what hasAcceptedTos reports at the moment onAccepted runs. This proves the
        // order: acceptance is stored first, then the callback fires.
        var storedWhenAccepted: Boolean? = null
        var accepted = 0
        // Snapshot state, so flipping it from the test removes and re-adds the route in the
        // composition. This gives a fresh first showing of the route.
        var showRoute by mutableStateOf(true)
        rule.setContent {
            if (showRoute) L2TosRoute(
                onAccepted = {
                    storedWhenAccepted = TosActivity.hasAcceptedTos(context)
                    accepted++
                },
                onDeclined = {},
            )
        }
        // Starts from nothing stored; the Accept tap is what writes the acceptance.
        assertFalse(TosActivity.hasAcceptedTos(context))
        rule.onNodeWithText("Accept").performClick()
        rule.waitForIdle()
        assertEquals(true, storedWhenAccepted)
        // once accepted, the route moves straight on without showing the terms
        showRoute = false
        rule.waitForIdle()
        showRoute = true
        rule.waitForIdle()
        rule.onNodeWithText("Accept").assertDoesNotExist()
        // One call comes from the tap and one from the second showing. On that showing the route
        // called onAccepted on its own, without the terms ever appearing.
        assertEquals(2, accepted)
    }

    @Test
    fun viewScreenAcceptsAndDeclines() {
        // Decline is tested before accept because acceptance persists. In the other order,
        // hasAcceptedTos would already be true here.
        val decline = Robolectric.buildActivity(TosActivity::class.java).setup().get()
        decline.findViewById<Button>(R.id.declineButton)!!.performClick()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(decline).resultCode)
        assertFalse(TosActivity.hasAcceptedTos(context))

        val accept = Robolectric.buildActivity(TosActivity::class.java).setup().get()
        accept.findViewById<Button>(R.id.acceptButton)!!.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(accept).resultCode)
        // Accept must also close the screen, not just set the result.
        assertTrue(accept.isFinishing)
        assertTrue(TosActivity.hasAcceptedTos(context))
    }
}
