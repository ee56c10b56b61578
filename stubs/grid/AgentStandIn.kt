/*
 * The agent part of the simulator stand-in: it reads each agent's control state from AgentUpdate
 * (fly, walk, sit on the ground, stand up) and SetAlwaysRun, and answers with the animations it
 * then plays for the agent (AvatarAnimation: stand, walk, run, hover, fly, sit on the ground), sent
 * when they change. AgentThrottle's channel rates are kept as sent.
 */
package stubs.grid

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class AgentStandIn(private val grid: GridStandIn) {
    class Agent {
        @Volatile var flying = false
        @Volatile var sitting = false
        @Volatile var alwaysRun = false
        @Volatile var moving = false
        @Volatile var controlFlags = 0
        /** Every control flag any AgentUpdate carried. */
        @Volatile var flagsSeen = 0
        @Volatile var throttles = FloatArray(0)
        @Volatile var playing = setOf(STAND)
    }

    val agents = ConcurrentHashMap<UUID, Agent>()

    fun agent(session: GridStandIn.Session): Agent = agents.computeIfAbsent(session.sessionId) { Agent() }

    init {
        val sim = grid.simulator
        sim.handlers[AGENT_UPDATE] = { session, body, _ ->
            if (session != null) {
                // Only ControlFlags is read and the rest of AgentUpdate is skipped, so the agent
                // never moves or turns here, unlike a simulator, which moves and turns the avatar
                // by them.
                body.position(body.position() + 32 + 12 + 12 + 1 + 48 + 4)
                val flags = body.int
                val a = agent(session)
                a.controlFlags = flags
                a.flagsSeen = a.flagsSeen or flags
                if (flags and SIT_ON_GROUND != 0) a.sitting = true
                if (flags and STAND_UP != 0) a.sitting = false
                a.flying = flags and FLY != 0 && !a.sitting
                a.moving = flags and (AT_POS or AT_NEG) != 0
                animate(session, a)
            }
        }
        sim.handlers[SET_ALWAYS_RUN] = { session, body, _ ->
            if (session != null) {
                body.position(body.position() + 32)
                agent(session).alwaysRun = body.get().toInt() != 0
                animate(session, agent(session))
            }
        }
        sim.handlers[AGENT_THROTTLE] = { session, body, _ ->
            if (session != null) {
                body.position(body.position() + 32 + 4 + 4)
                agent(session).throttles = FloatArray((body.get().toInt() and 0xFF) / 4) { body.float }
            }
        }
    }

    private fun animate(session: GridStandIn.Session, a: Agent) {
        val now = when {
            a.sitting -> setOf(SIT_GROUND)
            a.flying -> setOf(if (a.moving) FLY_ANIM else HOVER)
            a.moving -> setOf(if (a.alwaysRun) RUN else WALK)
            else -> setOf(STAND)
        }
        if (now == a.playing) return
        a.playing = now
        val sim = grid.simulator
        val out = ByteArrayOutputStream()
        out.write(sim.uuidBytes(session.account.agentId))
        out.write(now.size)
        now.forEachIndexed { i, anim ->
            out.write(sim.uuidBytes(anim))
            out.write(sim.le(4).putInt(i + 1).array())
        }
        out.write(0)                                                    // AnimationSourceList
        out.write(0)                                                    // PhysicalAvatarEventList
        sim.send(session, AVATAR_ANIMATION, out.toByteArray())
    }

    companion object {
        const val AGENT_UPDATE = 4
        const val AVATAR_ANIMATION = 20
        const val SET_ALWAYS_RUN = 0xFFFF0058.toInt()
        const val AGENT_THROTTLE = 0xFFFF0051.toInt()
        const val AT_POS = 1
        const val AT_NEG = 1 shl 1
        const val UP_POS = 1 shl 4
        const val FLY = 1 shl 13
        const val STAND_UP = 1 shl 16
        const val SIT_ON_GROUND = 1 shl 17
        val STAND: UUID = UUID.fromString("2408fe9e-df1d-1d7d-f4ff-1384fa7b350f")
        val WALK: UUID = UUID.fromString("6ed24bd8-91aa-4b12-ccc7-c97c857ab4e0")
        val RUN: UUID = UUID.fromString("05ddbff8-aaa9-92a1-2b74-8fe77a29b445")
        val HOVER: UUID = UUID.fromString("4ae8016b-31b9-03bb-c401-b1ea941db41d")
        val FLY_ANIM: UUID = UUID.fromString("aec4610c-757f-bc4e-c092-c6e9caf18daf")
        val SIT_GROUND: UUID = UUID.fromString("1a2bd58e-87ff-0df8-0b4c-53e047b0bb6e")
    }
}
