/*
 * The chat part of the grid stand-in: it relays local chat and instant messages as a simulator
 * would, and plays one agent of its own, Echo Helper, who answers from what was sent.
 * ChatFromViewer comes back to every agent on the region as ChatFromSimulator. An
 * ImprovedInstantMessage to a signed-in agent is relayed to it; one to Echo gets Echo's answer. A
 * session line (SESSION_SEND) goes to the session's other signed-in members, and Echo, a member of
 * every session, answers in it. The ChatSessionRequest capability starts a session (a
 * ChatterBoxSessionStartReply, then the members as a ChatterBoxSessionEventReply) or accepts an
 * invitation (the members again). say() and invite() have Echo start an IM or a conference.
 */
package stubs.grid

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class ChatStandIn(private val grid: GridStandIn) {
    val echo = GridStandIn.Account("Echo", "Helper", "")
    /** Each chat session's members (agent ids), Echo among them. */
    private val members = ConcurrentHashMap<UUID, MutableSet<UUID>>()
    private val sim get() = grid.simulator

    init {
        sim.handlers[CHAT_FROM_VIEWER] = { session, body, _ -> session?.let { chat(it, body) } }
        sim.handlers[IMPROVED_INSTANT_MESSAGE] = { session, body, _ -> session?.let { im(it, body) } }
        grid.capabilities.handlers["ChatSessionRequest"] = { session, req -> sessionRequest(session, req) }
    }

    /** Echo sends [text] to the signed-in agent [to] in their P2P session. */
    fun say(to: UUID, text: String) {
        val session = grid.sessions.values.firstOrNull { it.account.agentId == to } ?: return
        sim.send(session, IMPROVED_INSTANT_MESSAGE, im(echo.agentId, echo.name, to, 0, p2p(echo.agentId, to), text, ""))
    }

    /** Echo invites the signed-in agent [to] to a new conference named [name]; its id. */
    fun invite(to: UUID, name: String, text: String): UUID {
        val id = UUID.randomUUID()
        members[id] = ConcurrentHashMap.newKeySet<UUID>().apply { add(echo.agentId) }
        grid.capabilities.queueEvent(to, "ChatterBoxInvitation", mapOf(
            "session_id" to id, "from_id" to echo.agentId, "from_name" to echo.name,
            "session_name" to name, "message" to text,
        ))
        return id
    }

    private fun chat(from: GridStandIn.Session, body: ByteBuffer) {
        sim.agentData(from, body) ?: return
        val message = sim.text(body, body.short.toInt() and 0xFFFF)
        val type = body.get().toInt()
        if (body.int != 0 || type !in 0..2) return
        val out = ByteArrayOutputStream()
        out.write(sim.var1(from.account.name))
        out.write(sim.uuidBytes(from.account.agentId))
        out.write(sim.uuidBytes(from.account.agentId))
        out.write(byteArrayOf(1, type.toByte(), 1))                       // SourceType agent, ChatType, Audible
        out.write(sim.le(12).apply { from.position.forEach { putFloat(it) } }.array())
        out.write(sim.var2(message))
        grid.sessions.values.forEach { sim.send(it, CHAT_FROM_SIMULATOR, out.toByteArray()) }
    }

    private fun im(from: GridStandIn.Session, body: ByteBuffer) {
        sim.agentData(from, body) ?: return
        body.get()
        val to = sim.uuid(body)
        body.position(body.position() + 4 + 16 + 12 + 1)                 // ParentEstateID, RegionID, Position, Offline
        val dialog = body.get().toInt() and 0xFF
        val id = sim.uuid(body)
        body.int
        val fromName = sim.text(body, body.get().toInt() and 0xFF)
        val message = sim.text(body, body.short.toInt() and 0xFFFF)
        val me = from.account.agentId
        when (dialog) {
            0 -> if (to == echo.agentId) {
                val answer = im(echo.agentId, echo.name, me, 0, id, "You said: $message", "")
                sim.send(from, IMPROVED_INSTANT_MESSAGE, answer)
            } else {
                grid.sessions.values.filter { it.account.agentId == to }
                    .forEach { sim.send(it, IMPROVED_INSTANT_MESSAGE, im(me, fromName, to, 0, id, message, "")) }
            }
            SESSION_SEND -> {
                val inSession = members[id] ?: return
                grid.sessions.values.filter { it.account.agentId in inSession && it.account.agentId != me }
                    .forEach {
                        sim.send(it, IMPROVED_INSTANT_MESSAGE, im(me, fromName, id, SESSION_SEND, id, message, ""))
                    }
                val answer = im(echo.agentId, echo.name, id, SESSION_SEND, id, "Echo heard: $message", "")
                sim.send(from, IMPROVED_INSTANT_MESSAGE, answer)
            }
        }
    }

    private fun sessionRequest(from: GridStandIn.Session, req: CapabilityServer.Request): Pair<Int, Any?> {
        val body = req.body as? Map<*, *> ?: return 400 to null
        val id = body["session-id"]?.let { runCatching { UUID.fromString(it.toString()) }.getOrNull() }
            ?: return 400 to null
        val me = from.account.agentId
        when (body["method"]) {
            "start group session", "start conference" -> {
                members.computeIfAbsent(id) { ConcurrentHashMap.newKeySet<UUID>().apply { add(echo.agentId) } }.add(me)
                grid.capabilities.queueEvent(me, "ChatterBoxSessionStartReply", mapOf(
                    "temp_session_id" to id, "session_id" to id, "success" to true,
                    "session_info" to mapOf("type" to 0),
                ))
            }
            "accept invitation" -> (members[id] ?: return 404 to null).add(me)
            else -> return 400 to null
        }
        val updates = members.getValue(id).associate { it.toString() to mapOf("transition" to "ENTER") }
        grid.capabilities.queueEvent(
            me, "ChatterBoxSessionEventReply",
            mapOf("session_id" to id, "agent_updates" to updates),
        )
        return 200 to emptyMap<String, Any>()
    }

    /** An ImprovedInstantMessage body as the template lays it out. */
    private fun im(
        fromId: UUID,
        fromName: String,
        to: UUID,
        dialog: Int,
        id: UUID,
        message: String,
        bucket: String,
    ): ByteArray {
        val out = ByteArrayOutputStream()
        out.write(sim.uuidBytes(fromId))                      // AgentData (the session stays the simulator's)
        out.write(sim.uuidBytes(UUID(0, 0)))
        out.write(0)
        out.write(sim.uuidBytes(to))
        out.write(ByteArray(4))
        out.write(sim.uuidBytes(grid.region.id))
        out.write(ByteArray(12))
        out.write(0)
        out.write(dialog)
        out.write(sim.uuidBytes(id))
        out.write(sim.le(4).putInt((System.currentTimeMillis() / 1000).toInt()).array())
        out.write(sim.var1(fromName))
        out.write(sim.var2(message))
        out.write(sim.var2(bucket))
        out.write(ByteArray(4))                                           // EstateBlock
        return out.toByteArray()
    }

    private fun p2p(a: UUID, b: UUID) =
        UUID(a.mostSignificantBits xor b.mostSignificantBits, a.leastSignificantBits xor b.leastSignificantBits)

    companion object {
        const val CHAT_FROM_VIEWER = 0xFFFF0050.toInt()
        const val CHAT_FROM_SIMULATOR = 0xFFFF008B.toInt()
        const val IMPROVED_INSTANT_MESSAGE = 0xFFFF00FE.toInt()
        const val SESSION_SEND = 17
    }
}
