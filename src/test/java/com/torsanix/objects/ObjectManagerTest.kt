package com.torsanix.objects

import com.torsanix.SignedIn
import com.torsanix.eventually
import com.torsanix.protocol.messages.ObjectPropertiesData
import com.torsanix.protocol.types.LLVector3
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
    /**
     * Getters read the app and grid on each use, after the rule has set them up.
     */
    private val objects get() = signedIn.app.objectManager
    private val prims get() = signedIn.grid.objects.prims

    @Test
    fun linkAndUnlinkReachTheSimulator() {
        signedIn.signIn()
        // The message holds 32 bytes of agent data, the count and 4 bytes an id: a buffer of
        // 17 + 4n overflowed before anything was sent.
        objects.linkObjects(listOf(101, 102, 103))
        // The first id in the list becomes the root, so both 102 and 103 point at 101.
        eventually { prims.getValue(102).parent == 101 && prims.getValue(103).parent == 101 }
        // Unlinking only 102 leaves 103 linked to 101.
        objects.unlinkObjects(listOf(102))
        eventually { prims.getValue(102).parent == 0 }
        assertEquals(101, prims.getValue(103).parent)
    }

    @Test
    fun aNameAndDescriptionSetComeBackInTheRequestedProperties() {
        signedIn.signIn()
        val app = signedIn.app
        fun setAndRequest(name: String, description: String): ObjectPropertiesData {
            // UNDISPATCHED subscribes before the set and request calls below, so the reply cannot
            // come before there is a collector.
            val reply = app.applicationScope.async(start = CoroutineStart.UNDISPATCHED) {
                app.simulatorMessages.filterIsInstance<ObjectPropertiesData>().first()
            }
            objects.setObjectName(name, 103)
            objects.setObjectDescription(description, 103)
            objects.requestObjectProperties(listOf(103))
            return runBlocking { withTimeout(10_000) { reply.await() } }
        }
        val entry = setAndRequest("Desk lamp", "Reads well").objects.single()
        // The entry's objectId is the prim's full id, not its local id 103.
        assertEquals(prims.getValue(103).id, entry.objectId)
        assertEquals("Desk lamp", entry.name)
        assertEquals("Reads well", entry.description)
        // Three-byte characters: 108 bytes of name and 240 of description fit their length bytes,
        // though not a message of 128 or 256 bytes.
        val name = "デスクランプ".repeat(6)
        val description = "やわらかい光で机の上を照らす読書灯です。".repeat(4)
        val wide = setAndRequest(name, description).objects.single()
        assertEquals(name to description, wide.name to wide.description)
    }

    @Test
    fun aPositionWithoutACartesianOneIsSentAsGiven() {
        signedIn.signIn()
        // Only a position is given, and the other arguments are null.
        objects.sendObjectUpdate(LLVector3(5f, 6f, 7f), null, null, 102, null)
        eventually { signedIn.grid.build.placements[102]?.position?.contentEquals(floatArrayOf(5f, 6f, 7f)) == true }
    }
}
