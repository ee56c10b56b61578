/*
 * Signs in to a local grid, composes the world-map route and waits for a neighbouring region's
 * name to appear. One test checks that a map-block request reached the simulator; the other
 * pinches the map and taps its centre to show that the zoom kept the agent's region under that
 * point.
 */
package com.torsanix.ui.map

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.pinch
import com.torsanix.SignedIn
import com.torsanix.ui.linkpoint2.screens.L2MapRoute
import com.torsanix.waitForText
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.grid.TravelStandIn

@RunWith(RobolectricTestRunner::class)
class MapRouteTest {
    private val session = SignedIn()
    private val compose = createComposeRule()
    /**
     * The SignedIn rule wraps the compose rule, so the session is set up before the content and
     * torn down after it.
     */
    @get:Rule val rules: RuleChain = RuleChain.outerRule(session).around(compose)

    @Test
    fun theMapShowsTheRegionsAroundTheAgentFromMapBlocks() {
        session.signIn()
        compose.setContent { L2MapRoute(onBack = {}) }
        compose.waitForText("Harbor")
        assertTrue(TravelStandIn.MAP_BLOCK_REQUEST in session.grid.simulator.received)
    }

    @Test
    fun aPinchKeepsThePointUnderTheFingers() {
        session.signIn()
        compose.setContent { L2MapRoute(onBack = {}) }
        compose.waitForText("Harbor")
        // The fingers start 100 px either side of the centre and end 150 px out, symmetric about
        // the centre, so the pinch's focal point is the centre itself.
        val apart = Offset(100f, 0f)
        compose.onNodeWithTag("worldMap").performTouchInput {
            pinch(center - apart, center - apart * 1.5f, center + apart, center + apart * 1.5f)
        }
        // the centre is still the middle of the agent's region: a tap there picks it (or its Plaza landmark)
        compose.onNodeWithTag("worldMap").performTouchInput { click(center) }
        // onFirst, since the label can appear on more than one node.
        compose.onAllNodesWithText("Stand-in Region (128, 128, 25)").onFirst().assertExists()
    }
}
