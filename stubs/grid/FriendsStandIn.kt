/*
 * Stand-in for the other agents of the grid, for the friends, profile and people parts of the app.
 * It holds a small list of agents (some in the region, some friends of every account at first) and
 * answers from it and from what the app sent: the buddy-list of the login reply, OnlineNotification
 * for the online friends as soon as a session's circuit opens, CoarseLocationUpdate (again whenever
 * who is where changes; nothing while nothing moves, so a paused simulator stays silent) once its
 * agent is in the region,
 * AvatarPropertiesRequest, the GetDisplayNames capability, friendship offers (its agents accept
 * them), AcceptFriendship / DeclineFriendship of the offers it made (offerFrom), TerminateFriendship
 * and UpdateMuteListEntry. Other ImprovedInstantMessages go on to the handler registered before it.
 */
package stubs.grid

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class FriendsStandIn(private val grid: GridStandIn) {
    /** One of the grid's other agents; [position] null when it is not in the region. */
    data class Agent(
        val first: String,
        val last: String,
        val online: Boolean,
        val friend: Boolean,
        val position: FloatArray?,
        val about: String,
    ) {
        val id: UUID = UUID.nameUUIDFromBytes("agent:$first $last".lowercase().toByteArray())
        val name get() = "$first $last"
    }

    val agents = listOf(
        Agent(
            "Bo", "Builder", online = true, friend = true,
            position = floatArrayOf(140f, 130f, 24f), about = "I build things.",
        ),
        Agent("Cy", "Coder", online = false, friend = true, position = null, about = "Scripts, mostly."),
        Agent(
            "Di", "Dancer", online = true, friend = false,
            position = floatArrayOf(120f, 150f, 32f), about = "Come dance.",
        ),
    )
    /** Each account's friends (by the account's agent id), as this grid keeps them. */
    val friends = ConcurrentHashMap<UUID, MutableSet<UUID>>()
    /** Each account's mute list as UpdateMuteListEntry set it: muted id to (type, flags). */
    val mutes = ConcurrentHashMap<UUID, MutableMap<UUID, Pair<Int, Int>>>()
    /** Offers made with offerFrom and not yet answered: transaction id to (account id, agent id). */
    val pendingOffers = ConcurrentHashMap<UUID, Pair<UUID, UUID>>()
    private val notified = ConcurrentHashMap.newKeySet<UUID>()
    private val lastLocations = ConcurrentHashMap<UUID, List<Byte>>()
    private val sim get() = grid.simulator

    init {
        grid.loginServer.extras += { s ->
            mapOf("buddy-list" to friendsOf(s.account.agentId).map {
                mapOf("buddy_id" to it.toString(), "buddy_rights_given" to 1, "buddy_rights_has" to 1)
            }.toTypedArray())
        }
        grid.capabilities.handlers["GetDisplayNames"] = { _, req ->
            val ids = req.query.orEmpty().split('&')
                .filter { it.startsWith("ids=") }
                .mapNotNull { runCatching { UUID.fromString(it.removePrefix("ids=")) }.getOrNull() }
            val known = agents.map { Triple(it.id, it.first, it.last) } +
                grid.accounts.map { Triple(it.agentId, it.first, it.last) }
            val found = known.filter { it.first in ids }
            200 to mapOf(
                "agents" to found.map { (id, f, l) ->
                    mapOf(
                        "id" to id.toString(), "username" to "$f.$l".lowercase(), "display_name" to "$f $l",
                        "legacy_first_name" to f, "legacy_last_name" to l,
                    )
                },
                "bad_ids" to (ids - found.map { it.first }.toSet()).map { it.toString() },
            )
        }
        sim.handlers[AVATAR_PROPERTIES_REQUEST] = { s, b, _ ->
            sim.uuid(b)
            sim.uuid(b)
            val id = sim.uuid(b)
            val about = agents.firstOrNull { it.id == id }?.about
                ?: grid.accounts.firstOrNull { it.agentId == id }?.let { "" }
            if (s != null && about != null) {
                sim.send(s, AVATAR_PROPERTIES_REPLY, properties(s.account.agentId, id, about))
            }
        }
        val previousIm = sim.handlers[IMPROVED_INSTANT_MESSAGE]
        sim.handlers[IMPROVED_INSTANT_MESSAGE] = { s, b, from ->
            val m = b.duplicate().order(ByteOrder.LITTLE_ENDIAN)
            sim.uuid(m)
            sim.uuid(m)
            m.get()
            val to = sim.uuid(m)
            m.position(m.position() + 4 + 16 + 12 + 1)
            val agent = agents.firstOrNull { it.id == to }
            if (s != null && m.get().toInt() == DIALOG_FRIENDSHIP_OFFERED && agent != null) {
                friendsOf(s.account.agentId) += agent.id
                val accepted = instantMessage(agent, s.account.agentId, DIALOG_FRIENDSHIP_ACCEPTED, sim.uuid(m), "")
                sim.send(s, IMPROVED_INSTANT_MESSAGE, accepted)
            } else previousIm?.invoke(s, b, from)
        }
        sim.handlers[ACCEPT_FRIENDSHIP] = { s, b, _ ->
            answer(s, b)?.let { (account, agent) -> friendsOf(account) += agent }
        }
        sim.handlers[DECLINE_FRIENDSHIP] = { s, b, _ -> answer(s, b) }
        sim.handlers[TERMINATE_FRIENDSHIP] = { s, b, _ ->
            sim.uuid(b)
            sim.uuid(b)
            if (s != null) friendsOf(s.account.agentId) -= sim.uuid(b)
        }
        sim.handlers[UPDATE_MUTE_LIST_ENTRY] = { s, b, _ ->
            sim.uuid(b)
            sim.uuid(b)
            val id = sim.uuid(b)
            val nameLength = b.get().toInt() and 0xFF
            b.position(b.position() + nameLength)
            if (s != null) mutes.computeIfAbsent(s.account.agentId) { ConcurrentHashMap() }[id] = b.int to b.int
        }
        sim.circuitOpened += { s ->
            val online = agents.filter { it.online && it.id in friendsOf(s.account.agentId) }
            val ids = online.flatMap { sim.uuidBytes(it.id).toList() }
            val notice = byteArrayOf(online.size.toByte()) + ids
            if (notified.add(s.sessionId) && online.isNotEmpty()) sim.send(s, ONLINE_NOTIFICATION, notice)
        }
        Thread({
            while (sim.port != -1) {                                           // -1 once the simulator closed
                runCatching { tick() }
                Thread.sleep(300)
            }
        }, "friends-stand-in").apply { isDaemon = true }.start()
    }

    fun friendsOf(account: UUID): MutableSet<UUID> =
        friends.computeIfAbsent(account) {
            ConcurrentHashMap.newKeySet<UUID>().apply { addAll(agents.filter { it.friend }.map { it.id }) }
        }

    /** [agent] offers friendship to the account of session [s]; returns the offer's transaction id. */
    fun offerFrom(s: GridStandIn.Session, agent: Agent, message: String = "Be my friend?"): UUID {
        val tx = UUID.randomUUID()
        pendingOffers[tx] = s.account.agentId to agent.id
        val offer = instantMessage(agent, s.account.agentId, DIALOG_FRIENDSHIP_OFFERED, tx, message)
        sim.send(s, IMPROVED_INSTANT_MESSAGE, offer)
        return tx
    }

    /** The pending offer an AcceptFriendship / DeclineFriendship answers, taken off the list. */
    private fun answer(s: GridStandIn.Session?, b: ByteBuffer): Pair<UUID, UUID>? {
        sim.uuid(b)
        sim.uuid(b)
        val offer = pendingOffers[sim.uuid(b)]?.takeIf { it.first == s?.account?.agentId } ?: return null
        pendingOffers.values.remove(offer)
        return offer
    }

    /** Once a session's agent is in the region: where everyone is. */
    private fun tick() {
        val inRegion = grid.sessions.values.filter { it.client != null && it.movementAsked && it.handshakeReplied }
        for (s in inRegion) {
            val here = inRegion.map { it.account.agentId to it.position } +
                agents.filter { it.position != null }.map { it.id to it.position!! }
            val out = ByteArrayOutputStream().apply { write(here.size) }
            here.forEach { (_, p) ->
                out.write(p[0].toInt())
                out.write(p[1].toInt())
                out.write((p[2] / 4).toInt())
            }
            out.write(sim.le(4).putShort(inRegion.indexOf(s).toShort()).putShort(-1).array())
            out.write(here.size)
            here.forEach { (id, _) -> out.write(sim.uuidBytes(id)) }
            val update = out.toByteArray()
            if (lastLocations.put(s.sessionId, update.toList()) != update.toList()) {
                sim.send(s, COARSE_LOCATION_UPDATE, update, true)
            }
        }
    }

    private fun properties(agentId: UUID, id: UUID, about: String): ByteArray {
        val out = ByteArrayOutputStream()
        out.write(sim.uuidBytes(agentId))
        out.write(sim.uuidBytes(id))
        repeat(3) { out.write(sim.uuidBytes(UUID(0, 0))) }                  // ImageID, FLImageID, PartnerID
        out.write(sim.var2(about))
        out.write(sim.var1(""))
        out.write(sim.var1("2020-01-01"))
        out.write(sim.var1(""))
        out.write(sim.var1(""))
        out.write(sim.le(4).putInt(0).array())
        return out.toByteArray()
    }

    private fun instantMessage(from: Agent, to: UUID, dialog: Int, id: UUID, message: String): ByteArray {
        val out = ByteArrayOutputStream()
        out.write(sim.uuidBytes(from.id))
        out.write(sim.uuidBytes(UUID(0, 0)))
        out.write(0)
        out.write(sim.uuidBytes(to))
        out.write(sim.le(4).putInt(0).array())
        out.write(sim.uuidBytes(grid.region.id))
        out.write(sim.le(12).array())
        out.write(0)
        out.write(dialog)
        out.write(sim.uuidBytes(id))
        out.write(sim.le(4).putInt((System.currentTimeMillis() / 1000).toInt()).array())
        out.write(sim.var1(from.name))
        out.write(sim.var2(message))
        out.write(sim.le(2).putShort(0).array())
        return out.toByteArray()
    }

    companion object {
        const val DIALOG_FRIENDSHIP_OFFERED = 38
        const val DIALOG_FRIENDSHIP_ACCEPTED = 39
        const val COARSE_LOCATION_UPDATE = 0xFF06
        const val AVATAR_PROPERTIES_REQUEST = 0xFFFF00A9.toInt()
        const val AVATAR_PROPERTIES_REPLY = 0xFFFF00AB.toInt()
        const val UPDATE_MUTE_LIST_ENTRY = 0xFFFF0107.toInt()
        const val IMPROVED_INSTANT_MESSAGE = 0xFFFF00FE.toInt()
        const val ACCEPT_FRIENDSHIP = 0xFFFF0129.toInt()
        const val DECLINE_FRIENDSHIP = 0xFFFF012A.toInt()
        const val TERMINATE_FRIENDSHIP = 0xFFFF012C.toInt()
        const val ONLINE_NOTIFICATION = 0xFFFF0142.toInt()
    }
}
