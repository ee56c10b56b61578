package com.torsanix.network

import androidx.test.core.app.ApplicationProvider
import com.torsanix.LinkpointApp
import com.torsanix.network.events.ConnectionState
import com.torsanix.protocol.messages.AgentMovementCompleteData
import com.torsanix.protocol.messages.RegionHandshakeData
import com.torsanix.protocol.types.LLVector3
import com.torsanix.service.LinkpointConnectionService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.grid.GridStandIn
import stubs.grid.SimulatorStandIn

@RunWith(RobolectricTestRunner::class)
class SessionLifeTest {
    /**
     * The grid is built and started as each test instance is created, with one account whose name
     * and password are the ones the tests log in with.
     */
    private val grid = GridStandIn(listOf(GridStandIn.Account("Ada", "Tester", "secret"))).start()
    private val app = ApplicationProvider.getApplicationContext<LinkpointApp>()

    /**
     * Logging out before closing the grid means a test that fails part way does not leave a
     * circuit or service connection open for the next one.
     */
    @After fun tearDown() {
        app.protocol.logout()
        grid.close()
    }

    /**
     * The start location names the region and the spot 10, 20, 30; the first test later reads
     * those same coordinates back as the position of the arrival message.
     */
    private fun login(first: String, last: String, password: String) = runBlocking {
        app.protocol.login(first, last, password, grid.loginUri, "uri:Stand-in Region&10&20&30")
    }

    @Test
    fun sessionLifeFromCircuitToLogout() = runBlocking {
        // A copy-on-write list, because the collector appends from its own coroutine while the
        // test body polls it.
        val parsed = java.util.concurrent.CopyOnWriteArrayList<Any>()
        // Unconfined starts collecting at once, before login sends anything, so the region
        // handshake cannot pass before there is a subscriber.
        val collector = launch(Dispatchers.Unconfined) { app.simulatorMessages.collect { parsed += it } }
        val result = login("Ada", "Tester", "secret")
        // The result's text is the assertion message, so a failed login shows its reason.
        assertTrue(result.toString(), result is LoginResult.Success)
        assertEquals(ConnectionState.CONNECTED, app.sessionManager.connectionState.value)
        assertEquals("Ada Tester", app.sessionManager.avatarName)
        assertTrue(app.isAgentInWorld.value)
        // The client's reply to the region handshake reached the simulator, not just the handshake
        // itself.
        assertTrue(SimulatorStandIn.REGION_HANDSHAKE_REPLY in grid.simulator.received)
        // the circuit's messages reach the parsers: the region's handshake, the arrival at the start spot
        withTimeout(5_000) { while (parsed.none { it is AgentMovementCompleteData }) delay(20) }
        // single() also requires that exactly one handshake was parsed.
        assertEquals("Stand-in Region", parsed.filterIsInstance<RegionHandshakeData>().single().simName)
        assertEquals(LLVector3(10f, 20f, 30f), parsed.filterIsInstance<AgentMovementCompleteData>().single().position)
        collector.cancel()
        // the seed capability, then the simulator features in the background
        withTimeout(10_000) { app.capabilityManager.isReady.first { it } }
        // Features are fetched in the background, so the test waits for the first non-null
        // projection and then reads a region width of 256 from it.
        assertEquals(256, withTimeout(10_000) { app.simulatorFeatures.projection.first { it != null } }!!.regionSizeX)
        withTimeout(5_000) { while (!LinkpointConnectionService.isProcessConnected) delay(20) }

        // an event the grid queues comes through the event queue
        val event = async(Dispatchers.Unconfined) { withTimeout(10_000) { app.capabilityManager.events.first() } }
        grid.capabilities.queueEvent(grid.accounts[0].agentId, "ChatterBoxInvitation", mapOf("message" to "hi"))
        assertEquals("ChatterBoxInvitation", event.await().message)

        // Logout takes effect when the call returns: the state and the closed socket are checked
        // with no wait, while the simulator's receipt and the service disconnect are polled.
        app.protocol.logout()
        assertEquals(ConnectionState.DISCONNECTED, app.sessionManager.connectionState.value)
        assertFalse(app.udpConnection.isOpen)
        withTimeout(5_000) { while (SimulatorStandIn.LOGOUT_REQUEST !in grid.simulator.received) delay(20) }
        withTimeout(5_000) { while (LinkpointConnectionService.isProcessConnected) delay(20) }
    }

    @Test
    fun lostCircuitIsReconnected() = runBlocking {
        // A 1.5 s pause is longer than the 800 ms timeout, so pings every 200 ms notice the lost
        // circuit well before the pause ends.
        app.coreNetworkingService.timeoutMs = 800
        app.coreNetworkingService.pingIntervalMs = 200
        app.coreNetworkingService.handshakeTimeoutMs = 2_000
        val states = java.util.concurrent.CopyOnWriteArrayList<ConnectionState>()
        assertTrue(login("Ada", "Tester", "secret") is LoginResult.Success)
        // The watcher starts after login, and a StateFlow collector first receives the current
        // CONNECTED, which drop(1) removes below.
        val watcher = launch(Dispatchers.Unconfined) { app.sessionManager.connectionState.collect { states += it } }
        grid.simulator.pause(1_500)
        withTimeout(15_000) {
            while (states.size < 3 || states.last() != ConnectionState.CONNECTED) delay(20)
        }
        // distinct() folds repeats, such as several CONNECTING states during retries, into the one
        // expected order.
        assertEquals(
            listOf(ConnectionState.DISCONNECTED, ConnectionState.CONNECTING, ConnectionState.CONNECTED),
            states.drop(1).distinct(),
        )
        assertTrue(app.isAgentInWorld.value)
        watcher.cancel()
    }

    @Test
    fun anUnreachableLoginServerIsATransientConnectionFailure() {
        // Port 0 picks a free port, and use closes the socket at once, leaving a port on which
        // connections are refused.
        val closedPort = java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1")).use { it.localPort }
        val failure = runBlocking {
            app.protocol.login("Ada", "Tester", "secret", "http://127.0.0.1:$closedPort/", "home")
        }
        // The cast fails the test if the login succeeded.
        failure as LoginResult.Failure
        assertEquals(NetworkExceptionUtils.ErrorCategory.CONNECTION, failure.category)
        assertTrue(failure.isTransient)
        assertEquals(ConnectionState.DISCONNECTED, app.sessionManager.connectionState.value)
    }
}
