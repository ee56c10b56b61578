/*
 * Signs in to a test grid and waits until the seven throttle values the grid recorded for the
 * agent add up to the full or metered total. It then flips the metered state and reapplies the
 * throttle, expecting the other total.
 */
package com.torsanix

import com.torsanix.network.MeteredAssetGate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AgentThrottleTest {
    @get:Rule val signedIn = SignedIn()

    /**
     * MeteredAssetGate.shared outlives this test, so it is reset for the tests that follow.
     */
    @After fun unmetered() = MeteredAssetGate.shared.updateMetered(false)

    private fun totalOnceSent(total: Float) = eventually {
        // The 1 bps tolerance absorbs float rounding of the seven shares
        // (0.1+0.15+0.02+0.02+0.31+0.28+0.12 = 1).
        signedIn.grid.agent.agents.values.singleOrNull()?.throttles?.sum()?.let { Math.abs(it - total) < 1f } == true
    }

    @Test
    fun arrivingInWorldSendsTheThrottleAndAMeteredNetworkLowersIt() {
        signedIn.signIn()
        fun total(metered: Boolean) = if (metered) LinkpointApp.METERED_THROTTLE_BPS else LinkpointApp.FULL_THROTTLE_BPS
        val metered = MeteredAssetGate.shared.isMetered
        totalOnceSent(total(metered))
        assertEquals(7, signedIn.grid.agent.agents.values.single().throttles.size)
        MeteredAssetGate.shared.updateMetered(!metered)
        signedIn.app.applyAdaptiveAgentThrottle(true)
        totalOnceSent(total(!metered))
    }
}
