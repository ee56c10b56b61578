package com.torsanix.ui.map

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import com.torsanix.SignedIn
import com.torsanix.ui.linkpoint2.screens.L2MapRoute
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
    @get:Rule val rules: RuleChain = RuleChain.outerRule(session).around(compose)

    @Test
    fun theMapShowsTheRegionsAroundTheAgentFromMapBlocks() {
        session.signIn()
        compose.setContent { L2MapRoute(onBack = {}) }
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Harbor").fetchSemanticsNodes().isNotEmpty() }
        assertTrue(TravelStandIn.MAP_BLOCK_REQUEST in session.grid.simulator.received)
    }
}
