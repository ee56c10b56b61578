/*
 * Exercises the signed-in app's teleport manager against the simulated grid from the SignedIn
 * rule. It checks the result each call returns, where the agent ends up in both the manager and
 * the simulator, and the history and status flows. Every test calls signIn first. manager and
 * session are getters, so they read the app and grid as they stand after sign-in rather than at
 * construction.
 */
package com.torsanix.teleport

import com.torsanix.SignedIn
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TeleportManagerTest {
    @get:Rule val signedIn = SignedIn()
    private val manager get() = signedIn.app.teleportManager
    /**
     * single() throws unless the grid holds exactly one session.
     */
    private val session get() = signedIn.grid.sessions.values.single()

    @Test fun teleportsToARegionByNameThenHome() = runBlocking {
        signedIn.signIn()
        val home = signedIn.grid.region
        assertEquals(home.name, manager.regionName.value)
        // The circuit is captured before the teleport so it can be compared with the one in use
        // afterwards.
        val firstCircuit = session.client

        // The region is asked for in lower case, yet the result carries the grid's spelling
        // "Harbor".
        assertEquals(TeleportResult.Success("Harbor"), manager.teleportToLocation("harbor", 96f, 128f, 21f))
        // the finish named another region: the circuit was opened again there, and it is in world
        assertNotEquals(firstCircuit, session.client)
        assertTrue(signedIn.app.isAgentInWorld.value)
        assertEquals("Harbor", signedIn.grid.travel.regionOf(session).name)
        assertEquals(signedIn.grid.travel.harbor.handle, manager.regionHandle)
        assertEquals(96f, manager.position.x)

        assertEquals(TeleportResult.Success(home.name), manager.teleportHome())
        assertEquals(home.handle, manager.regionHandle)
        // After the two teleports the history holds exactly these two entries, in this order.
        assertEquals(listOf(home.name, "Harbor"), manager.history.value.map { it.regionName })
        // The link writes the whole-number coordinates 96, 128 and 21 without decimals.
        assertEquals("secondlife://Harbor/96/128/21", manager.history.value[1].slurl)
        // Status is back to null once both teleports have finished.
        assertEquals(null, manager.status.value)
    }

    @Test fun aSlurlInTheSameRegionArrivesWhereItPoints() = runBlocking {
        signedIn.signIn()
        val name = signedIn.grid.region.name
        // Slurl's toString builds the link that the manager parses back, so the name and
        // coordinates go through a round trip.
        assertEquals(TeleportResult.Success(name), manager.teleportToSLURL(Slurl(name, 30f, 40f, 50f).toString()))
        assertEquals(30f, manager.position.x)
        // Index 1 of the simulator's position array is the second coordinate, 40.
        assertEquals(40f, session.position[1])
    }

    @Test fun failuresCarryTheirReason() = runBlocking {
        signedIn.signIn()
        val nowhere = manager.teleportToLocation("Nowhere", 1f, 2f, 3f)
        assertEquals(TeleportResult.Failure("There is no region named Nowhere"), nowhere)
        // This lure is built locally with a random id the grid never offered, so accepting it
        // fails as expired.
        val lure = TeleportLure(java.util.UUID.randomUUID(), session.account.agentId, "Bo Guide", "Harbor", "", 0)
        val expired = manager.acceptTeleportLure(lure)
        assertEquals(TeleportResult.Failure("The teleport offer has expired"), expired)
        assertEquals(TeleportResult.Failure("Not a location link: somewhere"), manager.teleportToSLURL("somewhere"))
        // None of the three failures adds a history entry.
        assertTrue(manager.history.value.isEmpty())
    }

    @Test fun aLureSentReachesItsTargetAndAcceptingItTeleports() = runBlocking {
        signedIn.signIn()
        val me = signedIn.account.agentId
        // The collector starts before the lure is sent, so the lure cannot arrive before anything
        // is listening.
        val incoming = async { withTimeout(10_000) { manager.incomingLures.first() } }
        // runBlocking runs on one thread, so yield lets the async block start collecting before
        // the send.
        kotlinx.coroutines.yield()
        // The lure is sent to the agent's own id, so it returns as an incoming lure.
        assertTrue(manager.sendTeleportLure(me, "Join me!"))
        val lure = incoming.await()
        // The sender name is the signed-in account's own.
        assertEquals("Ada Tester" to "Join me!", lure.fromName to lure.message)
        assertEquals(signedIn.grid.region.name, lure.regionName)
        assertEquals(TeleportResult.Success(signedIn.grid.region.name), manager.acceptTeleportLure(lure))
    }
}
