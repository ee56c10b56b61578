/*
 * Owns the circuit to the simulator: opens it with the circuit handshake (UseCircuitCode and
 * CompleteAgentMovement; RegionHandshake answered with RegionHandshakeReply; in world once
 * AgentMovementComplete arrives), keeps it alive (acks, resends, pings) and notices when it is lost
 * (nothing heard for timeoutMs). Every change is emitted as a ConnectionEvent; reconnect() runs the
 * handshake again with the same circuit code, with a growing delay between attempts.
 */
package com.torsanix.network.core

import android.util.Log
import com.torsanix.protocol.messages.MESSAGE_BYTE_ORDER
import com.torsanix.protocol.types.putUUID
import java.nio.ByteBuffer
import java.util.UUID
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class CoreNetworkingService(
    val udpConnection: UdpConnection,
    private val scope: CoroutineScope,
    var handshakeTimeoutMs: Long = 15_000,
    var timeoutMs: Long = 30_000,
    var pingIntervalMs: Long = 5_000,
) {
    sealed class ConnectionEvent {
        data object Connected : ConnectionEvent()
        data object Disconnected : ConnectionEvent()
        data class Reconnecting(val attempt: Int, val delayMs: Long) : ConnectionEvent()
        data class Error(val message: String, val code: Int, val recoverable: Boolean) : ConnectionEvent()
        data object ConnectionReset : ConnectionEvent()
    }

    private class Circuit(val host: String, val port: Int, val code: Int, val agentId: UUID, val sessionId: UUID)

    private val _events = MutableSharedFlow<ConnectionEvent>(extraBufferCapacity = 16)
    val events: SharedFlow<ConnectionEvent> = _events.asSharedFlow()

    private val _agentInWorld = MutableStateFlow(false)
    /** True from AgentMovementComplete until the circuit is lost or closed. */
    val agentInWorld: StateFlow<Boolean> = _agentInWorld.asStateFlow()

    @Volatile private var circuit: Circuit? = null
    @Volatile private var movementComplete = CompletableDeferred<Unit>()
    private var watchdog: Job? = null

    init {
        udpConnection.registerHandler(UdpConnection.REGION_HANDSHAKE) { sendRegionHandshakeReply() }
        udpConnection.registerHandler(UdpConnection.AGENT_MOVEMENT_COMPLETE) {
            _agentInWorld.value = true
            movementComplete.complete(Unit)
        }
    }

    /** Opens the circuit and runs the handshake; true once the agent is in world. */
    suspend fun connect(host: String, port: Int, circuitCode: Int, agentId: UUID, sessionId: UUID): Boolean {
        circuit = Circuit(host, port, circuitCode, agentId, sessionId)
        val ok = handshake()
        if (ok) _events.emit(ConnectionEvent.Connected)
        else _events.emit(
            ConnectionEvent.Error("The simulator did not answer the circuit handshake", ERROR_HANDSHAKE, true),
        )
        return ok
    }

    /**
     * Runs the handshake again on the same circuit, up to [maxAttempts] times with a doubling
     * delay; an unrecoverable Error is emitted when every attempt failed.
     */
    suspend fun reconnect(maxAttempts: Int = 5, firstDelayMs: Long = 1_000): Boolean {
        if (circuit == null) return false
        _events.emit(ConnectionEvent.ConnectionReset)
        var wait = firstDelayMs
        for (attempt in 1..maxAttempts) {
            _events.emit(ConnectionEvent.Reconnecting(attempt, wait))
            delay(wait)
            if (circuit == null) return false
            if (handshake()) {
                _events.emit(ConnectionEvent.Connected)
                return true
            }
            wait *= 2
        }
        _events.emit(ConnectionEvent.Error("Could not reconnect to the simulator", ERROR_RECONNECT, false))
        return false
    }

    /** Closes the circuit for good (logout); nothing reconnects it. */
    fun disconnect() {
        circuit = null
        watchdog?.cancel()
        _agentInWorld.value = false
        udpConnection.close()
    }

    private suspend fun handshake(): Boolean {
        val c = circuit ?: return false
        watchdog?.cancel()
        _agentInWorld.value = false
        movementComplete = CompletableDeferred()
        udpConnection.open(c.host, c.port, c.code, c.agentId, c.sessionId)
        val useCircuit = ByteBuffer.allocate(36).order(MESSAGE_BYTE_ORDER).putInt(c.code)
            .putUUID(c.sessionId).putUUID(c.agentId).array()
        udpConnection.sendPacket(UdpConnection.USE_CIRCUIT_CODE, useCircuit, true)
        val complete = ByteBuffer.allocate(36).order(MESSAGE_BYTE_ORDER)
            .putUUID(c.agentId).putUUID(c.sessionId).putInt(c.code).array()
        udpConnection.sendPacket(UdpConnection.COMPLETE_AGENT_MOVEMENT, complete, true)
        val watch = scope.launch { keepAlive() }
        val done = withTimeoutOrNull(handshakeTimeoutMs) { movementComplete.await() } != null
        if (!done) {
            watch.cancel()
            udpConnection.close()
            return false
        }
        watchdog = watch
        return true
    }

    /** Acks, resends and pings while the circuit is open; reports it lost when the simulator falls silent. */
    private suspend fun keepAlive() {
        var lastPing = 0L
        val openedAt = System.currentTimeMillis()
        while (currentCoroutineContext().isActive && udpConnection.isOpen) {
            val now = System.currentTimeMillis()
            udpConnection.tick(now)
            if (now - lastPing >= pingIntervalMs) {
                runCatching { udpConnection.sendStartPingCheck() }
                lastPing = now
            }
            val heard = maxOf(udpConnection.lastReceivedAt, openedAt)
            if (_agentInWorld.value && now - heard > timeoutMs) {
                Log.w(TAG, "Circuit lost: nothing from the simulator for ${now - heard} ms")
                _agentInWorld.value = false
                udpConnection.close()
                _events.emit(ConnectionEvent.Disconnected)
                return
            }
            delay(TICK_MS)
        }
    }

    private fun sendRegionHandshakeReply() {
        val c = circuit ?: return
        val body = ByteBuffer.allocate(36).order(MESSAGE_BYTE_ORDER)
            .putUUID(c.agentId).putUUID(c.sessionId).putInt(0).array()
        udpConnection.sendPacket(UdpConnection.REGION_HANDSHAKE_REPLY, body, true)
    }

    companion object {
        private const val TAG = "CoreNetworking"
        private const val TICK_MS = 100L
        const val ERROR_HANDSHAKE = 1
        const val ERROR_RECONNECT = 2
    }
}
