/*
 * The grid stand-in's groups: a small set of groups whose members are the grid's accounts. The login
 * reply lists an agent's groups; ActivateGroup gets AgentDataUpdate; LeaveGroupRequest drops the
 * membership, answers LeaveGroupReply and queues AgentGroupDataUpdate with the groups left;
 * GroupProfileRequest and GroupMembersRequest get their replies (a member is Online while it has a
 * session). Ballots and proposals are kept as they arrived.
 */
package stubs.grid

import java.io.ByteArrayOutputStream
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

class GroupsStandIn(private val grid: GridStandIn) {
    class Group(
        val name: String,
        val charter: String,
        val members: MutableSet<UUID>,
        val titles: Map<UUID, String> = emptyMap(),
    ) {
        val id: UUID = UUID.nameUUIDFromBytes("group:$name".toByteArray())
    }

    val groups = CopyOnWriteArrayList<Group>()
    /** The body of each GroupProposalBallot and StartGroupProposal received, after AgentData. */
    val proposalMessages = CopyOnWriteArrayList<ByteArray>()

    private val sim get() = grid.simulator

    init {
        // Every group is listed with group_powers "0" and accept_notices "true", whatever the
        // member; a real grid's login reply carries each agent's own role powers and notice
        // setting, so an agent here holds no group abilities.
        grid.loginServer.extras += { session ->
            mapOf("groups" to groupsOf(session.account.agentId).map {
                mapOf(
                    "group_id" to it.id.toString(), "group_name" to it.name,
                    "group_powers" to "0", "accept_notices" to "true",
                )
            }.toTypedArray())
        }
        sim.handlers[ACTIVATE_GROUP] = { session, body, _ ->
            val s = session ?: error("no session")
            sim.uuid(body)
            sim.uuid(body)
            val id = sim.uuid(body)
            val group = groups.firstOrNull { it.id == id && s.account.agentId in it.members }
            val out = ByteArrayOutputStream()
            out.write(sim.uuidBytes(s.account.agentId))
            out.write(sim.var1(s.account.first))
            out.write(sim.var1(s.account.last))
            out.write(sim.var1(group?.titles?.get(s.account.agentId) ?: if (group != null) "Member" else ""))
            out.write(sim.uuidBytes(group?.id ?: UUID(0, 0)))
            out.write(sim.le(8).putLong(0).array())
            out.write(sim.var1(group?.name.orEmpty()))
            sim.send(s, AGENT_DATA_UPDATE, out.toByteArray())
        }
        sim.handlers[LEAVE_GROUP_REQUEST] = { session, body, _ ->
            val s = session ?: error("no session")
            sim.uuid(body)
            sim.uuid(body)
            val id = sim.uuid(body)
            val left = groups.firstOrNull { it.id == id }?.members?.remove(s.account.agentId) == true
            val reply = sim.uuidBytes(s.account.agentId) + sim.uuidBytes(id) + byteArrayOf(if (left) 1 else 0)
            sim.send(s, LEAVE_GROUP_REPLY, reply)
            grid.capabilities.queueEvent(s.account.agentId, "AgentGroupDataUpdate", mapOf(
                "AgentData" to listOf(mapOf("AgentID" to s.account.agentId)),
                "GroupData" to groupsOf(s.account.agentId).map {
                    mapOf("GroupID" to it.id, "GroupName" to it.name, "AcceptNotices" to true, "Contribution" to 0)
                },
            ))
        }
        sim.handlers[GROUP_PROFILE_REQUEST] = { session, body, _ ->
            val s = session ?: error("no session")
            sim.uuid(body)
            sim.uuid(body)
            val id = sim.uuid(body)
            groups.firstOrNull { it.id == id }?.let { g ->
                val out = ByteArrayOutputStream()
                out.write(sim.uuidBytes(s.account.agentId))
                out.write(sim.uuidBytes(g.id))
                out.write(sim.var1(g.name))
                out.write(sim.var2(g.charter))
                out.write(1)
                out.write(sim.var1("Member"))
                out.write(sim.le(8).putLong(0).array())
                out.write(sim.uuidBytes(UUID(0, 0)))
                out.write(sim.uuidBytes(g.members.firstOrNull() ?: UUID(0, 0)))
                out.write(sim.le(4).putInt(0).array())
                out.write(0)
                out.write(sim.le(12).putInt(0).putInt(g.members.size).putInt(1).array())
                out.write(byteArrayOf(0, 0))
                out.write(sim.uuidBytes(UUID(0, 0)))
                sim.send(s, GROUP_PROFILE_REPLY, out.toByteArray())
            }
        }
        sim.handlers[GROUP_MEMBERS_REQUEST] = { session, body, _ ->
            val s = session ?: error("no session")
            sim.uuid(body)
            sim.uuid(body)
            val id = sim.uuid(body)
            val g = groups.firstOrNull { it.id == id }
            val requestId = sim.uuid(body)
            if (g != null) {
                val out = ByteArrayOutputStream()
                out.write(sim.uuidBytes(s.account.agentId))
                out.write(sim.uuidBytes(g.id))
                out.write(sim.uuidBytes(requestId))
                out.write(sim.le(4).putInt(g.members.size).array())
                out.write(g.members.size)
                g.members.forEach { m ->
                    out.write(sim.uuidBytes(m))
                    out.write(sim.le(4).putInt(0).array())
                    val online = grid.sessions.values.any { it.account.agentId == m }
                    // An offline member always gets the same fixed text here, unlike a real grid,
                    // which reports each offline member's own last-seen date.
                    out.write(sim.var1(if (online) "Online" else "2026-01-01"))
                    out.write(sim.le(8).putLong(0).array())
                    out.write(sim.var1(g.titles[m] ?: "Member"))
                    out.write(0)
                }
                sim.send(s, GROUP_MEMBERS_REPLY, out.toByteArray())
            }
        }
        val keep: (GridStandIn.Session?, java.nio.ByteBuffer, java.net.SocketAddress) -> Unit = { _, body, _ ->
            proposalMessages += ByteArray(body.remaining()).also { body.get(it) }
        }
        sim.handlers[START_GROUP_PROPOSAL] = keep
        sim.handlers[GROUP_PROPOSAL_BALLOT] = keep
    }

    fun groupsOf(agentId: UUID) = groups.filter { agentId in it.members }

    companion object {
        const val LEAVE_GROUP_REQUEST = 0xFFFF015B.toInt()
        const val LEAVE_GROUP_REPLY = 0xFFFF015C.toInt()
        const val GROUP_PROFILE_REQUEST = 0xFFFF015F.toInt()
        const val GROUP_PROFILE_REPLY = 0xFFFF0160.toInt()
        const val START_GROUP_PROPOSAL = 0xFFFF016B.toInt()
        const val GROUP_PROPOSAL_BALLOT = 0xFFFF016C.toInt()
        const val GROUP_MEMBERS_REQUEST = 0xFFFF016E.toInt()
        const val GROUP_MEMBERS_REPLY = 0xFFFF016F.toInt()
        const val ACTIVATE_GROUP = 0xFFFF0170.toInt()
        const val AGENT_DATA_UPDATE = 0xFFFF0183.toInt()
    }
}
