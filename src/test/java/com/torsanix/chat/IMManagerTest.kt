/*
 * Exercises IMManager against the simulated grid's chat service. It covers group session
 * negotiation with lines queued before the session is active, conferences opened by invitation,
 * the system line written when a send fails, the order of the user's line and the reply, and push
 * wake-ups that are either dropped by the settings switch or open an unread session. Tests read
 * session state through the manager's StateFlows and poll with eventually, because grid replies
 * arrive asynchronously.
 */
package com.torsanix.chat

import androidx.preference.PreferenceManager
import com.torsanix.SignedIn
import com.torsanix.eventually
import com.torsanix.push.PushEvent
import com.torsanix.push.PushService
import com.torsanix.ui.settings.SettingsKeys
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IMManagerTest {
    @get:Rule val signedIn = SignedIn()
    /**
     * Getters, so each access follows the app the current test's SignedIn rule holds.
     */
    private val im get() = signedIn.app.imManager
    private val me get() = signedIn.account.agentId

    /**
     * Returns only the message texts, in stored order. A session with no messages yet gives an
     * empty list rather than null.
     */
    private fun lines(sessionId: UUID) = im.messages.value[sessionId].orEmpty().map { it.message }

    @Test
    fun aGroupSessionIsNegotiatedAndItsQueuedLinesGoOutOnceActive() {
        signedIn.signIn()
        // Waits until the capability is known before opening the group session, so the session
        // request does not run while the capability is still absent.
        eventually { signedIn.app.capabilityManager.getCapability(IMManager.CHAT_SESSION_REQUEST) != null }
        val events = CopyOnWriteArrayList<IMSessionEvent>()
        // UNDISPATCHED runs the collector up to its first suspension right away, so it is already
        // subscribed before openGroupSession can emit. A normal launch could start later and miss
        // the first events.
        signedIn.app.applicationScope.launch(start = CoroutineStart.UNDISPATCHED) {
            im.sessionEvents.collect { events += it }
        }
        val group = UUID.randomUUID()
        im.openGroupSession(group, "Builders")
        // Both lines are sent straight after opening, before the session can be active, so they
        // exercise the queue the test name describes.
        im.sendIM(group, "first")
        im.sendIM(group, "second")
        eventually { "Echo heard: second" in lines(group) }
        // Both of the user's lines come before either echo: the queued lines are stored at send
        // time, and the echoes come back later.
        assertEquals(listOf("first", "second", "Echo heard: first", "Echo heard: second"), lines(group))
        // The participant list fills in after the messages, so it gets its own wait.
        eventually { im.activeSessions.value.single().participants.size == 2 }
        val session = im.activeSessions.value.single()
        assertTrue(session.isActive)
        assertEquals(setOf(me, signedIn.grid.chat.echo.agentId), session.participants.toSet())
        assertTrue(events.any { it is IMSessionEvent.ParticipantJoined && it.agentId == me })
    }

    @Test
    fun anInvitationOpensAConferenceThatIsAccepted() {
        signedIn.signIn()
        // invite returns the conference's session id, which the client's session must reuse.
        val id = signedIn.grid.chat.invite(me, "Party", "Come along")
        eventually { im.activeSessions.value.any { it.isActive && it.participants.size == 2 } }
        val session = im.activeSessions.value.first { it.isActive && it.participants.size == 2 }
        assertEquals(id, session.sessionId)
        assertEquals(SessionType.CONFERENCE, session.type)
        assertEquals("Party", session.name)
        assertEquals(listOf("Come along"), lines(id))
    }

    @Test
    fun aFailedSendPostsTheFailureLine() {
        signedIn.signIn()
        // An incoming line from the grid is what opens the session this test sends on.
        signedIn.grid.chat.say(me, "Hi Ada")
        eventually { im.activeSessions.value.isNotEmpty() }
        val session = im.activeSessions.value.first()
        // With the circuit closed the send fails. The failure line is read immediately, without
        // eventually, so it must be posted before sendIM returns.
        signedIn.app.udpConnection.close()
        im.sendIM(session.sessionId, "anyone there?")
        val last = im.getLastSessionMessage(session.sessionId)
        assertTrue(last is SLChatEvent.System)
        assertEquals("Failed to send message — check connection", last!!.message)
        // Exactly one unread message is counted for the session at this point.
        assertEquals(1, im.unreadCounts.value[session.sessionId])
    }

    @Test
    fun theUsersLinePrecedesTheReply() {
        signedIn.signIn()
        signedIn.grid.chat.say(me, "Does it rain here?")
        eventually { im.activeSessions.value.isNotEmpty() }
        val id = im.activeSessions.value.first().sessionId
        im.sendIM(id, "Yes, every hour")
        eventually { lines(id).size == 3 }
        // The grid's reply, prefixed "You said:", must follow the user's line, never come before
        // it.
        assertEquals(listOf("Does it rain here?", "Yes, every hour", "You said: Yes, every hour"), lines(id))
    }

    @Test
    fun aPushWithTheSwitchOffOpensNoSession() {
        // commit() writes synchronously, so the switch is off before the push is handled.
        PreferenceManager.getDefaultSharedPreferences(signedIn.app).edit()
            .putBoolean(SettingsKeys.PUSH_WAKEUPS_ENABLED, false).commit()
        val from = UUID.randomUUID()
        // Emitted straight into a PushEventCollector without signing in. runBlocking returns only
        // after emit completes, so the empty check that follows is not racing it.
        runBlocking { PushEventCollector(im).emit(PushEvent(p2pSessionId(from, me), from, "Bea Pusher", "Wake up")) }
        assertEquals(emptyList<IMSession>(), im.activeSessions.value)
    }

    @Test
    fun aPushWakeEventOpensTheSessionUnread() {
        val from = UUID.randomUUID()
        val sessionId = p2pSessionId(from, UUID.randomUUID())
        // This goes through PushService instead of a collector built by the test, and there is no
        // sign-in beforehand.
        PushService.deliver(PushEvent(sessionId, from, "Bea Pusher", "Wake up"))
        // the line is added after the session opens: its unread count comes last
        eventually { im.unreadCounts.value[sessionId] != null }
        val session = im.activeSessions.value.first { it.sessionId == sessionId }
        assertEquals("Bea Pusher", session.name)
        assertEquals(listOf("Wake up"), lines(sessionId))
        assertEquals(1, im.unreadCounts.value[sessionId])
    }
}
