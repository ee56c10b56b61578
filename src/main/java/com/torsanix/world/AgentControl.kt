/*
 * The agent's own movement on the simulator. The move stick and the buttons set the control state
 * that AgentUpdate carries (walk, turn, jump, fly, sit on the ground, stand up); SetAlwaysRun sets
 * running and AgentThrottle the bandwidth. What the simulator confirms comes back as the animations
 * it plays for the agent (AvatarAnimation): flying, running and sitting follow those.
 */
package com.torsanix.world

import com.torsanix.network.core.UdpConnection
import com.torsanix.protocol.messages.AgentMovementCompleteData
import com.torsanix.protocol.messages.AvatarAnimationData
import com.torsanix.protocol.messages.MessageWriter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.util.UUID
import kotlin.math.cos
import kotlin.math.sin

class AgentControl(private val udp: UdpConnection, messages: Flow<Any>, scope: CoroutineScope) {
    private val _flying = MutableStateFlow(false)
    val flying: StateFlow<Boolean> = _flying.asStateFlow()
    private val _running = MutableStateFlow(false)
    val running: StateFlow<Boolean> = _running.asStateFlow()
    private val _sitting = MutableStateFlow(false)
    val sitting: StateFlow<Boolean> = _sitting.asStateFlow()

    @Volatile private var fly = false
    /** Whether running was last asked for (SetAlwaysRun); running shows once the simulator runs the agent. */
    @Volatile var alwaysRun = false
        private set
    @Volatile private var moveFlags = 0
    /** The body's heading in radians about the up axis, 0 facing east. */
    @Volatile var heading = 0f
        private set
    @Volatile private var position = floatArrayOf(128f, 128f, 25f)
    private var throttleCounter = 0

    init {
        scope.launch {
            messages.collect { m ->
                when {
                    m is AvatarAnimationData && m.agentId == udp.agentId -> {
                        val playing = m.animations.map { it.first }.toSet()
                        _flying.value = playing.any { it in FLY_ANIMATIONS }
                        _running.value = RUN in playing
                        _sitting.value = playing.any { it in SIT_ANIMATIONS }
                        fly = _flying.value
                    }
                    m is AgentMovementCompleteData -> position = floatArrayOf(m.position.x, m.position.y, m.position.z)
                }
            }
        }
    }

    fun setFlying(on: Boolean) {
        fly = on
        sendUpdate(0)
    }

    fun setRunning(on: Boolean) {
        alwaysRun = on
        send(SET_ALWAYS_RUN, true) { u8(if (on) 1 else 0) }
    }

    fun sit() = sendUpdate(SIT_ON_GROUND)

    fun stand() = sendUpdate(STAND_UP)

    fun jump() {
        sendUpdate(UP_POS)
        sendUpdate(0)
    }

    /** The move stick at [x] (right positive) and [y] (forward positive), each -1..1: y walks, x turns. */
    fun move(x: Float, y: Float) {
        var flags = 0
        if (y > DEAD_ZONE) flags = flags or AT_POS
        if (y < -DEAD_ZONE) flags = flags or AT_NEG
        if (x < -DEAD_ZONE) flags = flags or TURN_LEFT
        if (x > DEAD_ZONE) flags = flags or TURN_RIGHT
        if (flags and (TURN_LEFT or TURN_RIGHT) != 0) heading -= x * TURN_STEP
        if (flags == moveFlags && flags and (TURN_LEFT or TURN_RIGHT) == 0) return
        moveFlags = flags
        sendUpdate(0)
    }

    /** AgentThrottle: [bitsPerSecond] shared among the seven channels in the usual proportions. */
    fun sendThrottle(bitsPerSecond: Float) {
        send(AGENT_THROTTLE, true) {
            u32(udp.circuitCode).u32(throttleCounter++).u8(4 * THROTTLE_SHARES.size)
            THROTTLE_SHARES.forEach { f32(it * bitsPerSecond) }
        }
    }

    /** AgentUpdate with the stick's flags, fly when asked, and [extra] flags for this one update. */
    private fun sendUpdate(extra: Int) {
        val half = heading / 2
        val (ax, ay) = cos(heading) to sin(heading)
        send(AGENT_UPDATE, false) {
            vector(0f, 0f, sin(half))                               // BodyRotation (x, y, z; w implied)
            vector(0f, 0f, sin(half))                               // HeadRotation
            u8(0)                                                   // State
            position.forEach { f32(it) }                            // CameraCenter
            vector(ax, ay, 0f)                                      // CameraAtAxis
            vector(-ay, ax, 0f)                                     // CameraLeftAxis
            vector(0f, 0f, 1f)                                      // CameraUpAxis
            f32(DRAW_DISTANCE)
            u32(moveFlags or extra or (if (fly) FLY else 0))
            u8(0)
        }
    }

    /** Sends [id] with the AgentData block (agent, session) and the rest that [fill] writes. */
    private fun send(id: Int, reliable: Boolean, fill: MessageWriter.() -> Unit) =
        udp.sendPacket(id, MessageWriter().uuid(udp.agentId).uuid(udp.sessionId).apply(fill).bytes(), reliable)

    companion object {
        const val AGENT_UPDATE = 4
        const val SET_ALWAYS_RUN = 0xFFFF0058.toInt()
        const val AGENT_THROTTLE = 0xFFFF0051.toInt()

        const val AT_POS = 1
        const val AT_NEG = 1 shl 1
        const val UP_POS = 1 shl 4
        const val FLY = 1 shl 13
        const val STAND_UP = 1 shl 16
        const val SIT_ON_GROUND = 1 shl 17
        const val TURN_LEFT = 1 shl 25
        const val TURN_RIGHT = 1 shl 26

        val FLY_ANIMATIONS = setOf(
            UUID.fromString("aec4610c-757f-bc4e-c092-c6e9caf18daf"), // fly
            UUID.fromString("4ae8016b-31b9-03bb-c401-b1ea941db41d"), // hover
        )
        val RUN: UUID = UUID.fromString("05ddbff8-aaa9-92a1-2b74-8fe77a29b445")
        val SIT_ANIMATIONS = setOf(
            UUID.fromString("1a2bd58e-87ff-0df8-0b4c-53e047b0bb6e"), // sit on the ground
            UUID.fromString("1a5fe8ac-a804-8a5d-7cbd-56bd83184568"), // sit
        )

        private const val DEAD_ZONE = 0.25f
        private const val TURN_STEP = 0.05f
        private const val DRAW_DISTANCE = 64f
        /** Resend, land, wind, cloud, task, texture, asset. */
        private val THROTTLE_SHARES = floatArrayOf(0.1f, 0.15f, 0.02f, 0.02f, 0.31f, 0.28f, 0.12f)
    }
}
