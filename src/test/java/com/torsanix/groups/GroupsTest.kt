package com.torsanix.groups

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.torsanix.SignedIn
import com.torsanix.ui.linkpoint2.screens.L2GroupProfileRoute
import com.torsanix.ui.linkpoint2.screens.L2GroupsRoute
import java.util.UUID
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.grid.GroupsStandIn

@RunWith(RobolectricTestRunner::class)
class GroupsTest {
    private val session = SignedIn { groups.groups += GroupsStandIn.Group("Builders", "We build things", mutableSetOf(agentOf("Ada Tester"))) }
    private val compose = createComposeRule()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(session).around(compose)
    private val app get() = session.app
    private val builders get() = session.grid.groups.groups.single()

    private fun show(text: String) = compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun theListFromTheLoginSetsActiveAndLeavesOnTheGrid() {
        session.signIn()
        val chats = mutableListOf<String>()
        compose.setContent { L2GroupsRoute(onBack = {}, onGroupChat = { chats += it.name }, onGroupClick = {}) }
        show("Builders")
        compose.onNodeWithText("Chat").performClick()
        assertEquals(listOf("Builders"), chats)
        // set active: ActivateGroup, and the simulator's AgentDataUpdate marks it
        compose.onNodeWithText("Set active").performClick()
        show("Active group")
        assertEquals(builders.id, app.groupsManager.activeGroup.value)
        // leave: the grid learns of it (LeaveGroupRequest), and the list empties
        compose.onNodeWithText("Leave").performClick()
        show("You are not in any group")
        assertTrue(builders.members.isEmpty())
    }

    @Test
    fun theProfileShowsCharterAndMembers() {
        session.signIn()
        compose.setContent { L2GroupProfileRoute(groupId = builders.id.toString(), onBack = {}) }
        show("We build things")
        show("Ada Tester")
        compose.onNodeWithText("Online").assertExists()
    }

    @Test
    fun eventQueueGroupDataReplacesTheListAndNoticesAreKept() = runBlocking {
        session.signIn()
        val other = UUID.randomUUID()
        session.grid.capabilities.queueEvent(session.account.agentId, "AgentGroupDataUpdate", mapOf(
            "GroupData" to listOf(mapOf("GroupID" to other, "GroupName" to "Explorers", "GroupPowers" to byteArrayOf(0, 0, 0, 0, 0, 0, 0x10, 2))),
        ))
        withTimeout(10_000) { while (app.groupsManager.getGroups().map { it.name } != listOf("Explorers")) delay(20) }
        assertEquals(4098L, app.groupsManager.getGroup(other)!!.powers)
        session.grid.capabilities.queueEvent(session.account.agentId, "GroupNotice", mapOf(
            "GroupID" to other, "FromName" to "Bo", "Subject" to "Meet", "Message" to "At noon",
        ))
        val event = withTimeout(10_000) { app.groupsManager.groupEvents.first { it is GroupEvent.NoticeReceived } }
        assertEquals("Meet", (event as GroupEvent.NoticeReceived).notice.subject)
        assertEquals(listOf("At noon"), app.groupsManager.getGroupNotices(other).getOrThrow().map { it.message })
    }

    @Test
    fun votesAndProposalsArriveAsTheirMessages() = runBlocking {
        session.signIn()
        val received = session.grid.simulator.received
        assertTrue(app.groupsManager.castVote("Yes", builders.id, UUID.randomUUID()))
        assertTrue(app.groupsManager.startProposal("More land", builders.id, 1, 0.5f, 86400))
        withTimeout(5_000) { while (session.grid.groups.proposalMessages.size < 2) delay(20) }
        assertTrue(GroupsStandIn.GROUP_PROPOSAL_BALLOT in received)
        assertTrue(GroupsStandIn.START_GROUP_PROPOSAL in received)
    }

    private companion object {
        fun agentOf(name: String): UUID = UUID.nameUUIDFromBytes("agent:$name".lowercase().toByteArray())
    }
}
