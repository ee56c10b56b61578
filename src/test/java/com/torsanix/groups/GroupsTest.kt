/*
 * Tests GroupsManager against the grid's groups service. Covered are the group list from login,
 * setting the active group and leaving, the group profile and its members, list replacement and
 * notices arriving through the event queue, and votes and proposals reaching the simulator as
 * their messages. Each test signs in with Builders seeded, polls the grid or awaits manager flows
 * under timeouts, and then asserts.
 */
package com.torsanix.groups

import com.torsanix.SignedIn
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
    /**
     * Seeds Builders before sign-in, so the login response lists it. Its one member key is the one
     * leaveGroup removes, as the wait in the first test relies on.
     */
    private val session = SignedIn {
        groups.groups += GroupsStandIn.Group("Builders", "We build things", mutableSetOf(agentOf("Ada Tester")))
    }
    /**
     * A chain holding only the session rule, set as the class's single rule.
     */
    @get:Rule val rules: RuleChain = RuleChain.outerRule(session)
    private val app get() = session.app
    /**
     * single() throws if the grid holds any other group, so builders must not be read in tests
     * that add one.
     */
    private val builders get() = session.grid.groups.groups.single()


    @Test
    fun theListFromTheLoginSetsActiveAndLeavesOnTheGrid() = runBlocking {
        session.signIn()
        assertEquals(listOf("Builders"), app.groupsManager.getGroups().map { it.name })
        // set active: ActivateGroup, and the simulator's AgentDataUpdate marks it
        app.groupsManager.setActiveGroup(builders.id)
        // Suspends until activeGroup emits the Builders id, failing after 10 seconds.
        withTimeout(10_000) { app.groupsManager.activeGroup.first { it == builders.id } }
        // leave: the grid learns of it (LeaveGroupRequest), and the list empties
        app.groupsManager.leaveGroup(builders.id)
        // Polls the grid every 20 ms until the leave has emptied the member set.
        withTimeout(10_000) { while (builders.members.isNotEmpty()) delay(20) }
        assertTrue(app.groupsManager.getGroups().isEmpty())
    }

    @Test
    fun aSecondGroupIsSetActive() = runBlocking<Unit> {
        val explorers = GroupsStandIn.Group("Explorers", "We go places", mutableSetOf(agentOf("Ada Tester")))
        // Added before signIn so the login already lists Explorers.
        session.grid.groups.groups += explorers
        session.signIn()
        app.groupsManager.setActiveGroup(explorers.id)
        withTimeout(10_000) { app.groupsManager.activeGroup.first { it == explorers.id } }
    }

    @Test
    fun theProfileHasCharterAndMembers() = runBlocking {
        session.signIn()
        // The !! fails the test if no profile comes back.
        assertEquals("We build things", app.groupsManager.requestGroupProfile(builders.id)!!.charter)
        val members = app.groupsManager.getGroupMembers(builders.id).getOrThrow()
        assertEquals(listOf("Ada Tester"), members.map { it.name })
        assertTrue(members.single().online)
    }

    @Test
    fun eventQueueGroupDataReplacesTheListAndNoticesAreKept() = runBlocking {
        session.signIn()
        val other = UUID.randomUUID()
        // Queued as a grid event for the signed-in agent, as the simulator's event queue would
        // deliver it.
        session.grid.capabilities.queueEvent(session.account.agentId, "AgentGroupDataUpdate", mapOf(
            "GroupData" to listOf(
                mapOf(
                    "GroupID" to other,
                    "GroupName" to "Explorers",
                    "GroupPowers" to byteArrayOf(0, 0, 0, 0, 0, 0, 0x10, 2),
                ),
            ),
        ))
        // Waits until the list is exactly Explorers, meaning the event replaced Builders instead
        // of adding to it.
        withTimeout(10_000) { while (app.groupsManager.getGroups().map { it.name } != listOf("Explorers")) delay(20) }
        assertEquals(4098L, app.groupsManager.getGroup(other)!!.powers)
        session.grid.capabilities.queueEvent(session.account.agentId, "GroupNotice", mapOf(
            "GroupID" to other, "FromName" to "Bo", "Subject" to "Meet", "Message" to "At noon",
        ))
        // Waits up to 10 seconds for the first NoticeReceived, skipping any other group events.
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
        // Waits for the grid to log both messages before checking what the simulator received.
        withTimeout(5_000) { while (session.grid.groups.proposalMessages.size < 2) delay(20) }
        assertTrue(GroupsStandIn.GROUP_PROPOSAL_BALLOT in received)
        assertTrue(GroupsStandIn.START_GROUP_PROPOSAL in received)
    }

    private companion object {
        /**
         * Lowercases the name before hashing, so different capitalisations of a name give the same
         * key.
         */
        fun agentOf(name: String): UUID = UUID.nameUUIDFromBytes("agent:$name".lowercase().toByteArray())
    }
}
