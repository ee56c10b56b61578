package com.torsanix.chat

import androidx.preference.PreferenceManager
import com.torsanix.SignedIn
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
    private val im get() = signedIn.app.imManager
    private val me get() = signedIn.account.agentId

    private fun lines(sessionId: UUID) = im.messages.value[sessionId].orEmpty().map { it.message }

    private fun <T> waitFor(value: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) value()?.let { return it }.also { Thread.sleep(20) }
        throw AssertionError("timed out")
    }

    @Test
    fun aGroupSessionIsNegotiatedAndItsQueuedLinesGoOutOnceActive() {
        signedIn.signIn()
        waitFor { signedIn.app.capabilityManager.getCapability(IMManager.CHAT_SESSION_REQUEST) }
        val events = CopyOnWriteArrayList<IMSessionEvent>()
        signedIn.app.applicationScope.launch(start = CoroutineStart.UNDISPATCHED) { im.sessionEvents.collect { events += it } }
        val group = UUID.randomUUID()
        im.openGroupSession(group, "Builders")
        im.sendIM(group, "first")
        im.sendIM(group, "second")
        waitFor { lines(group).takeIf { "Echo heard: second" in it } }
        assertEquals(listOf("first", "second", "Echo heard: first", "Echo heard: second"), lines(group))
        val session = waitFor { im.activeSessions.value.single().takeIf { it.participants.size == 2 } }
        assertTrue(session.isActive)
        assertEquals(setOf(me, signedIn.grid.chat.echo.agentId), session.participants.toSet())
        assertTrue(events.any { it is IMSessionEvent.ParticipantJoined && it.agentId == me })
    }

    @Test
    fun anInvitationOpensAConferenceThatIsAccepted() {
        signedIn.signIn()
        val id = signedIn.grid.chat.invite(me, "Party", "Come along")
        val session = waitFor { im.activeSessions.value.firstOrNull { it.isActive && it.participants.size == 2 } }
        assertEquals(id, session.sessionId)
        assertEquals(SessionType.CONFERENCE, session.type)
        assertEquals("Party", session.name)
        assertEquals(listOf("Come along"), lines(id))
    }

    @Test
    fun aFailedSendPostsTheFailureLine() {
        signedIn.signIn()
        signedIn.grid.chat.say(me, "Hi Ada")
        val session = waitFor { im.activeSessions.value.firstOrNull() }
        signedIn.app.udpConnection.close()
        im.sendIM(session.sessionId, "anyone there?")
        val last = im.getLastSessionMessage(session.sessionId)
        assertTrue(last is SLChatEvent.System)
        assertEquals("Failed to send message — check connection", last!!.message)
        assertEquals(1, im.unreadCounts.value[session.sessionId])
    }

    @Test
    fun theUsersLinePrecedesTheReply() {
        signedIn.signIn()
        signedIn.grid.chat.say(me, "Does it rain here?")
        val id = waitFor { im.activeSessions.value.firstOrNull() }.sessionId
        im.sendIM(id, "Yes, every hour")
        waitFor { lines(id).takeIf { it.size == 3 } }
        assertEquals(listOf("Does it rain here?", "Yes, every hour", "You said: Yes, every hour"), lines(id))
    }

    @Test
    fun aPushWithTheSwitchOffOpensNoSession() {
        PreferenceManager.getDefaultSharedPreferences(signedIn.app).edit()
            .putBoolean(SettingsKeys.PUSH_WAKEUPS_ENABLED, false).commit()
        val from = UUID.randomUUID()
        runBlocking { PushEventCollector(im).emit(PushEvent(p2pSessionId(from, me), from, "Bea Pusher", "Wake up")) }
        assertEquals(emptyList<IMSession>(), im.activeSessions.value)
    }

    @Test
    fun aPushWakeEventOpensTheSessionUnread() {
        val from = UUID.randomUUID()
        val sessionId = p2pSessionId(from, UUID.randomUUID())
        PushService.deliver(PushEvent(sessionId, from, "Bea Pusher", "Wake up"))
        val session = waitFor { im.activeSessions.value.firstOrNull { it.sessionId == sessionId } }
        assertEquals("Bea Pusher", session.name)
        assertEquals(listOf("Wake up"), lines(sessionId))
        assertEquals(1, im.unreadCounts.value[sessionId])
    }
}
