package com.torsanix.objects

import com.torsanix.SignedIn
import com.torsanix.eventually
import com.torsanix.protocol.messages.ObjectPropertiesData
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ObjectManagerTest {
    @get:Rule val signedIn = SignedIn()
    private val objects get() = signedIn.app.objectManager
    private val prims get() = signedIn.grid.objects.prims

    @Test
    fun linkAndUnlinkReachTheSimulator() {
        signedIn.signIn()
        // The message holds 32 bytes of agent data, the count and 4 bytes an id: a buffer of
        // 17 + 4n overflowed before anything was sent.
        objects.linkObjects(listOf(101, 102, 103))
        eventually { prims.getValue(102).parent == 101 && prims.getValue(103).parent == 101 }
        objects.unlinkObjects(listOf(102))
        eventually { prims.getValue(102).parent == 0 }
        assertEquals(101, prims.getValue(103).parent)
    }

    @Test
    fun aNameAndDescriptionSetComeBackInTheRequestedProperties() {
        signedIn.signIn()
        val app = signedIn.app
        val reply = app.applicationScope.async(start = CoroutineStart.UNDISPATCHED) {
            app.simulatorMessages.filterIsInstance<ObjectPropertiesData>().first()
        }
        objects.setObjectName("Desk lamp", 103)
        objects.setObjectDescription("Reads well", 103)
        objects.requestObjectProperties(listOf(103))
        val entry = runBlocking { withTimeout(10_000) { reply.await() } }.objects.single()
        assertEquals(prims.getValue(103).id, entry.objectId)
        assertEquals("Desk lamp", entry.name)
        assertEquals("Reads well", entry.description)
    }
}
