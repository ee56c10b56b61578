/*
 * The grid stand-in's appearance service (server-side baking): AgentCachedTexture gets an
 * AgentCachedTextureResponse naming, for each layer asked, the bake of the hash sent for it (baked
 * on first sight, kept after); AgentSetAppearance records which bakes the agent now shows, in
 * [shown], when each one is a bake it made; AgentIsNowWearing what it wears, in [wearing].
 */
package stubs.grid

import java.io.ByteArrayOutputStream
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class AppearanceStandIn(private val grid: GridStandIn) {
    private val bakes = ConcurrentHashMap<UUID, UUID>()
    /** Per agent, the bake each texture index shows since its last AgentSetAppearance. */
    val shown = ConcurrentHashMap<UUID, Map<Int, UUID>>()
    /** Per agent, the item worn for each wearable type, as its last AgentIsNowWearing said. */
    val wearing = ConcurrentHashMap<UUID, Map<Int, UUID>>()
    private val sim get() = grid.simulator

    init {
        sim.handlers[AGENT_CACHED_TEXTURE] = { session, body, _ ->
            val s = sim.agentData(session, body)
            if (s != null) {
                val serial = body.int
                val layers = List(body.get().toInt() and 0xFF) { sim.uuid(body) to (body.get().toInt() and 0xFF) }
                val out = ByteArrayOutputStream()
                out.write(sim.uuidBytes(s.account.agentId))
                out.write(sim.uuidBytes(s.sessionId))
                out.write(sim.le(4).putInt(serial).array())
                out.write(layers.size)
                layers.forEach { (hash, index) ->
                    out.write(sim.uuidBytes(bakes.computeIfAbsent(hash) { UUID.randomUUID() }))
                    out.write(index)
                    out.write(0)
                }
                sim.send(s, AGENT_CACHED_TEXTURE_RESPONSE, out.toByteArray())
            }
        }
        sim.handlers[AGENT_IS_NOW_WEARING] = { session, body, _ ->
            val s = sim.agentData(session, body)
            if (s != null) {
                val worn = List(body.get().toInt() and 0xFF) { sim.uuid(body) to (body.get().toInt() and 0xFF) }
                wearing[s.account.agentId] = worn.associate { it.second to it.first }
            }
        }
        sim.handlers[AGENT_SET_APPEARANCE] = { session, body, _ ->
            val s = sim.agentData(session, body)
            if (s != null) {
                body.int
                body.float
                body.float
                body.float
                val worn = List(body.get().toInt() and 0xFF) { sim.uuid(body) to (body.get().toInt() and 0xFF) }
                if (worn.all { it.first in bakes.values }) {
                    shown[s.account.agentId] = worn.associate { it.second to it.first }
                }
            }
        }
    }

    companion object {
        const val AGENT_SET_APPEARANCE = 0xFFFF0054.toInt()
        const val AGENT_IS_NOW_WEARING = 0xFFFF017F.toInt()
        const val AGENT_CACHED_TEXTURE = 0xFFFF0180.toInt()
        const val AGENT_CACHED_TEXTURE_RESPONSE = 0xFFFF0181.toInt()
    }
}
