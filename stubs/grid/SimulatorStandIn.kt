/*
 * Stand-in for a region's simulator: one UDP socket on 127.0.0.1 speaking LLUDP. It acks reliable
 * packets, answers StartPingCheck, and runs the circuit handshake for the sessions the login server
 * opened: UseCircuitCode (code, session and agent must match a login) gets RegionHandshake;
 * CompleteAgentMovement and RegionHandshakeReply get AgentMovementComplete at the session's position,
 * both naming the region the session is in (the login's until the travel part moves it);
 * UUIDNameRequest gets the names from the account list; LogoutRequest gets LogoutReply and ends the
 * session. pause(ms) makes it drop everything for a while, as a lost circuit.
 */
package stubs.grid

import java.io.ByteArrayOutputStream
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.SocketAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

class SimulatorStandIn(private val grid: GridStandIn) {
    private val socket = DatagramSocket(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0))
    private val sequence = AtomicInteger(0)
    @Volatile private var silentUntil = 0L
    /** Tagged ids of the messages received, in order (ids as the app's MessageParser tags them). */
    val received = java.util.concurrent.CopyOnWriteArrayList<Int>()
    val port: Int get() = socket.localPort
    /**
     * Answers for the messages a part of the stand-in plays (the part files of stubs/grid register
     * theirs from GridStandIn's init): tagged id to a handler given the sender's session (null when
     * the address has none), the body after the id (little-endian) and the sender's address.
     */
    val handlers =
        java.util.concurrent.ConcurrentHashMap<Int, (GridStandIn.Session?, ByteBuffer, SocketAddress) -> Unit>()
    /** Called with a session as the app opens its circuit (UseCircuitCode), for the parts that send at once. */
    val circuitOpened = java.util.concurrent.CopyOnWriteArrayList<(GridStandIn.Session) -> Unit>()

    fun start() {
        Thread({
            val buf = ByteArray(8192)
            while (!socket.isClosed) {
                val p = DatagramPacket(buf, buf.size)
                try { socket.receive(p) } catch (e: java.io.IOException) { break }
                if (System.currentTimeMillis() < silentUntil) continue
                runCatching { receive(buf.copyOf(p.length), p.socketAddress) }
                    .onFailure { if (!socket.isClosed) it.printStackTrace() }
            }
        }, "sim-stand-in").apply { isDaemon = true }.start()
    }

    fun stop() = socket.close()

    /** Drops every packet (and so answers nothing) for [ms] milliseconds. */
    fun pause(ms: Long) { silentUntil = System.currentTimeMillis() + ms }

    private fun receive(packet: ByteArray, from: SocketAddress) {
        val flags = packet[0].toInt() and 0xFF
        val seq = ByteBuffer.wrap(packet, 1, 4).int
        var end = packet.size
        if (flags and 0x10 != 0) end -= 1 + 4 * (packet[end - 1].toInt() and 0xFF)
        var message = packet.copyOfRange(6 + (packet[5].toInt() and 0xFF), end)
        if (flags and 0x80 != 0) message = zeroDecode(message)
        if (flags and 0x40 != 0) send(from, PACKET_ACK, le(5).put(1).putInt(seq).array(), false)
        val idLength = when {
            message[0] != FF -> 1
            message[1] != FF -> 2
            else -> 4
        }
        val id = when (idLength) {
            1 -> message[0].toInt() and 0xFF
            2 -> 0xFF00 or (message[1].toInt() and 0xFF)
            else -> (0xFFFF0000.toInt() or ((message[2].toInt() and 0xFF) shl 8) or (message[3].toInt() and 0xFF))
                .let { if (message[2] == FF) 0xFFFFFF00.toInt() or (message[3].toInt() and 0xFF) else it }
        }
        received += id
        val body = ByteBuffer.wrap(message, idLength, message.size - idLength).slice().order(ByteOrder.LITTLE_ENDIAN)
        when (id) {
            START_PING_CHECK -> send(from, COMPLETE_PING_CHECK, byteArrayOf(body.get()), false)
            USE_CIRCUIT_CODE -> {
                val code = body.int
                val session = grid.sessionByCircuit(code) ?: return
                if (uuid(body) != session.sessionId || uuid(body) != session.account.agentId) return
                session.client = from
                session.movementAsked = false
                session.handshakeReplied = false
                send(from, REGION_HANDSHAKE, regionHandshake(grid.travel.regionOf(session)), true)
                circuitOpened.forEach { it(session) }
            }
            COMPLETE_AGENT_MOVEMENT -> {
                val agentId = uuid(body)
                val sessionId = uuid(body)
                val session = grid.sessions[sessionId]
                    ?.takeIf { it.account.agentId == agentId && it.circuitCode == body.int }
                    ?: return
                session.movementAsked = true
                movementComplete(session)
            }
            REGION_HANDSHAKE_REPLY -> {
                uuid(body)
                val session = grid.sessions[uuid(body)]?.takeIf { it.client == from } ?: return
                session.handshakeReplied = true
                movementComplete(session)
            }
            UUID_NAME_REQUEST -> {
                val ids = List(body.get().toInt() and 0xFF) { uuid(body) }
                val found = ids.mapNotNull { id -> grid.accounts.firstOrNull { it.agentId == id } }
                val out = ByteArrayOutputStream().apply { write(found.size) }
                found.forEach { a ->
                    out.write(uuidBytes(a.agentId))
                    out.write(var1(a.first))
                    out.write(var1(a.last))
                }
                send(from, UUID_NAME_REPLY, out.toByteArray(), true)
            }
            LOGOUT_REQUEST -> {
                val agentId = uuid(body)
                val sessionId = uuid(body)
                val session = grid.sessions[sessionId]?.takeIf { it.account.agentId == agentId } ?: return
                val reply = ByteBuffer.allocate(33).put(uuidBytes(agentId)).put(uuidBytes(sessionId)).put(0).array()
                send(from, LOGOUT_REPLY, reply, true)
                grid.sessions.remove(sessionId)
            }
            else -> handlers[id]?.invoke(grid.sessions.values.firstOrNull { it.client == from }, body, from)
        }
    }

    private fun movementComplete(s: GridStandIn.Session) {
        val to = s.client ?: return
        if (!s.movementAsked || !s.handshakeReplied) return
        val b = le(32 + 12 + 12 + 8 + 4 + 2)
        b.put(uuidBytes(s.account.agentId)).put(uuidBytes(s.sessionId))
        s.position.forEach { b.putFloat(it) }
        b.putFloat(1f).putFloat(0f).putFloat(0f)
        b.putLong(grid.travel.regionOf(s).handle).putInt((System.currentTimeMillis() / 1000).toInt()).putShort(0)
        send(to, AGENT_MOVEMENT_COMPLETE, b.array(), true)
    }

    /** RegionHandshake as the message template lays it out, from the session's region [r]. */
    private fun regionHandshake(r: GridStandIn.Region): ByteArray {
        val out = ByteArrayOutputStream()
        fun put(b: ByteBuffer) = out.write(b.array(), 0, b.position())
        put(le(5).putInt(0).put(13))                          // RegionFlags, SimAccess (PG)
        out.write(var1(r.name))                               // SimName
        out.write(uuidBytes(UUID(0, 0)))                      // SimOwner
        put(le(9).put(0).putFloat(20f).putFloat(1f))          // IsEstateManager, WaterHeight, BillableFactor
        // CacheID, TerrainBase0-3, TerrainDetail0-3
        repeat(9) { out.write(uuidBytes(UUID.nameUUIDFromBytes("${r.name}:$it".toByteArray()))) }
        put(
            le(32).apply {
                repeat(4) { putFloat(10f) }                   // TerrainStartHeight
                repeat(4) { putFloat(60f) }                   // TerrainHeightRange
            },
        )
        out.write(uuidBytes(r.id))                            // RegionInfo2.RegionID
        put(le(8).putInt(1).putInt(1))                        // CPUClassID, CPURatio
        out.write(var1(""))                                   // ColoName
        out.write(var1(""))                                   // ProductSKU
        out.write(var1("Stand-in"))                           // ProductName
        put(le(17).put(1).putLong(0).putLong(0))              // RegionInfo4: RegionFlagsExtended, RegionProtocols
        return out.toByteArray()
    }

    fun send(to: SocketAddress, id: Int, body: ByteArray, reliable: Boolean) {
        val idBytes = when {
            id ushr 8 == 0xFFFFFF -> byteArrayOf(FF, FF, FF, id.toByte())
            id ushr 16 == 0xFFFF -> byteArrayOf(FF, FF, (id shr 8).toByte(), id.toByte())
            id ushr 8 == 0xFF -> byteArrayOf(FF, id.toByte())
            else -> byteArrayOf(id.toByte())
        }
        val message = zeroEncode(idBytes + body)
        val header = ByteBuffer.allocate(6)
            .put(((if (reliable) 0x40 else 0) or 0x80).toByte())
            .putInt(sequence.incrementAndGet())
            .put(0)
        val bytes = header.array() + message
        socket.send(DatagramPacket(bytes, bytes.size, to))
    }

    /** Sends to the session's circuit, if it has one. */
    fun send(to: GridStandIn.Session, id: Int, body: ByteArray, reliable: Boolean = true) {
        to.client?.let { send(it, id, body, reliable) }
    }

    fun le(n: Int): ByteBuffer = ByteBuffer.allocate(n).order(ByteOrder.LITTLE_ENDIAN)
    fun uuid(b: ByteBuffer) =
        b.order(ByteOrder.BIG_ENDIAN).let { UUID(it.long, it.long) }.also { b.order(ByteOrder.LITTLE_ENDIAN) }
    fun uuidBytes(u: UUID): ByteArray =
        ByteBuffer.allocate(16).putLong(u.mostSignificantBits).putLong(u.leastSignificantBits).array()
    fun var1(s: String) = (s.toByteArray() + 0).let { byteArrayOf(it.size.toByte()) + it }
    fun var2(s: String) = (s.toByteArray() + 0).let { le(2).putShort(it.size.toShort()).array() + it }
    fun text(b: ByteBuffer, n: Int) = String(ByteArray(n).also { b.get(it) }).trimEnd('\u0000')

    /** The session whose agent and session ids open the body, if they match the sender's. */
    fun agentData(s: GridStandIn.Session?, b: ByteBuffer): GridStandIn.Session? {
        val agentId = uuid(b)
        val sessionId = uuid(b)
        return s?.takeIf { it.account.agentId == agentId && it.sessionId == sessionId }
    }

    private fun zeroDecode(m: ByteArray): ByteArray {
        val out = ByteArrayOutputStream()
        var i = 0
        while (i < m.size) {
            if (m[i].toInt() == 0 && i + 1 < m.size) {
                repeat(m[i + 1].toInt() and 0xFF) { out.write(0) }
                i += 2
            } else {
                out.write(m[i++].toInt())
            }
        }
        return out.toByteArray()
    }

    private fun zeroEncode(m: ByteArray): ByteArray {
        val out = ByteArrayOutputStream()
        var i = 0
        while (i < m.size) {
            if (m[i].toInt() != 0) {
                out.write(m[i++].toInt())
                continue
            }
            var run = 0
            while (i < m.size && m[i].toInt() == 0 && run < 255) {
                run++
                i++
            }
            out.write(0)
            out.write(run)
        }
        return out.toByteArray()
    }

    companion object {
        private const val FF = 0xFF.toByte()
        const val START_PING_CHECK = 1
        const val COMPLETE_PING_CHECK = 2
        const val PACKET_ACK = 0xFFFFFFFB.toInt()
        const val USE_CIRCUIT_CODE = 0xFFFF0003.toInt()
        const val REGION_HANDSHAKE = 0xFFFF0094.toInt()
        const val REGION_HANDSHAKE_REPLY = 0xFFFF0095.toInt()
        const val UUID_NAME_REQUEST = 0xFFFF00EB.toInt()
        const val UUID_NAME_REPLY = 0xFFFF00EC.toInt()
        const val COMPLETE_AGENT_MOVEMENT = 0xFFFF00F9.toInt()
        const val AGENT_MOVEMENT_COMPLETE = 0xFFFF00FA.toInt()
        const val LOGOUT_REQUEST = 0xFFFF00FC.toInt()
        const val LOGOUT_REPLY = 0xFFFF00FD.toInt()
    }
}
