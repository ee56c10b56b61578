/*
 * The UDP circuit to one simulator (LLUDP, message template 2.0): each packet carries a flags byte,
 * a big-endian sequence number and the extra-header length, then the message id (High n, Medium
 * FF nn, Low FF FF hi lo, Fixed FF FF FF nn; callers pass the ids tagged as MessageParser returns
 * them) and the little-endian body. Bodies are zerocoded when that makes them shorter; reliable
 * packets are resent until the simulator acks them; received reliable packets are acked with
 * PacketAck; StartPingCheck is answered with CompletePingCheck. Incoming messages go to the handler
 * registered for their id with the decoded body.
 */
package com.torsanix.network.core

import android.util.Log
import com.torsanix.app.bootstrap.UdpSender
import com.torsanix.protocol.java.generated.GeneratedProtocol
import com.torsanix.protocol.messages.MESSAGE_BYTE_ORDER
import com.torsanix.protocol.types.putUUID
import java.io.ByteArrayOutputStream
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetSocketAddress
import java.net.SocketException
import java.nio.ByteBuffer
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicInteger

class UdpConnection : UdpSender {
    @Volatile var sessionId: UUID = UUID(0, 0)
        private set
    @Volatile var agentId: UUID = UUID(0, 0)
        private set
    @Volatile var circuitCode: Int = 0
        private set
    /** When the last packet from the simulator arrived (System.currentTimeMillis), 0 before any. */
    @Volatile var lastReceivedAt: Long = 0L
        private set
    val isOpen: Boolean get() = socket?.isClosed == false

    private class Outgoing(val bytes: ByteArray, var sentAt: Long, var resends: Int = 0)

    @Volatile private var socket: DatagramSocket? = null
    @Volatile private var remote: InetSocketAddress? = null
    private val sequence = AtomicInteger(0)
    private val pingId = AtomicInteger(0)
    private val unacked = ConcurrentHashMap<Int, Outgoing>()
    private val acksOwed = ConcurrentLinkedQueue<Int>()
    private val recentlyReceived = java.util.Collections.synchronizedSet(LinkedHashSet<Int>())
    private val handlers = ConcurrentHashMap<Int, MutableList<(ByteArray) -> Unit>>()

    /** Opens the socket to the simulator at [host]:[port] for this circuit and starts reading. */
    fun open(host: String, port: Int, circuitCode: Int, agentId: UUID, sessionId: UUID) {
        close()
        this.circuitCode = circuitCode
        this.agentId = agentId
        this.sessionId = sessionId
        val s = DatagramSocket()
        remote = InetSocketAddress(host, port)
        socket = s
        lastReceivedAt = 0L
        Thread({ readLoop(s) }, "udp-circuit").apply { isDaemon = true }.start()
    }

    /** Sends CloseCircuit (when open) and closes the socket; nothing is resent after this. */
    fun close() {
        val s = socket ?: return
        runCatching { if (!s.isClosed) s.send(datagram(frame(CLOSE_CIRCUIT, ByteArray(0), false))) }
        s.close()
        socket = null
        unacked.clear()
        acksOwed.clear()
        recentlyReceived.clear()
    }

    /** Gets every incoming message's tagged id and body, after the handlers registered for its id. */
    @Volatile var onMessage: ((Int, ByteArray) -> Unit)? = null

    /** Adds a handler that gets the body of each incoming message with this tagged id. */
    fun registerHandler(messageId: Int, handler: (ByteArray) -> Unit) {
        handlers.computeIfAbsent(messageId) { java.util.concurrent.CopyOnWriteArrayList() }.add(handler)
    }

    fun sendPacket(messageId: Int, payload: ByteArray, reliable: Boolean) {
        val s = socket ?: throw IllegalStateException("The circuit is not open")
        val bytes = frame(messageId, payload, reliable)
        if (reliable) unacked[sequenceOf(bytes)] = Outgoing(bytes, System.currentTimeMillis())
        // a datagram sent as the circuit closes is lost, as datagrams may be
        try {
            s.send(datagram(bytes))
        } catch (e: java.io.IOException) {
            Log.w(TAG, "Not sent, the circuit closed: ${e.message}")
        }
    }

    /** UUIDNameRequest (Low 235): one UUIDNameBlock per id. */
    fun sendUUIDNameRequest(ids: List<UUID>) {
        for (chunk in ids.chunked(255)) {
            val body = ByteBuffer.allocate(1 + 16 * chunk.size)
            body.put(chunk.size.toByte())
            chunk.forEach { body.putUUID(it) }
            sendPacket(UUID_NAME_REQUEST, body.array(), true)
        }
    }

    /** StartPingCheck (High 1): PingID and the oldest sequence still waiting for its ack. */
    override fun sendStartPingCheck() {
        val oldest = unacked.keys.minOrNull() ?: 0
        val body = ByteBuffer.allocate(5).order(MESSAGE_BYTE_ORDER)
            .put(pingId.incrementAndGet().toByte()).putInt(oldest).array()
        sendPacket(START_PING_CHECK, body, false)
    }

    /**
     * Sends the acks owed and resends the reliable packets that waited [resendAfterMs] without an
     * ack; a packet resent [maxResends] times is dropped. Returns how many packets were dropped.
     */
    fun tick(now: Long = System.currentTimeMillis(), resendAfterMs: Long = 1_000, maxResends: Int = 3): Int {
        val s = socket ?: return 0
        flushAcks(s)
        var dropped = 0
        for ((seq, out) in unacked) {
            if (now - out.sentAt < resendAfterMs) continue
            if (out.resends >= maxResends) {
                unacked.remove(seq)
                dropped++
                continue
            }
            out.bytes[0] = (out.bytes[0].toInt() or FLAG_RESENT).toByte()
            out.resends++
            out.sentAt = now
            runCatching { s.send(datagram(out.bytes)) }
        }
        return dropped
    }

    private fun flushAcks(s: DatagramSocket) {
        while (acksOwed.isNotEmpty()) {
            val ids = generateSequence { acksOwed.poll() }.take(255).toList()
            val body = ByteBuffer.allocate(1 + 4 * ids.size).order(MESSAGE_BYTE_ORDER)
            body.put(ids.size.toByte())
            ids.forEach { body.putInt(it) }
            runCatching { s.send(datagram(frame(PACKET_ACK, body.array(), false))) }
        }
    }

    private fun readLoop(s: DatagramSocket) {
        val buf = ByteArray(MAX_PACKET)
        while (!s.isClosed) {
            val p = DatagramPacket(buf, buf.size)
            try {
                s.receive(p)
                receive(buf.copyOf(p.length))
            } catch (e: SocketException) {
                break
            } catch (e: Exception) {
                Log.w(TAG, "Dropped a malformed packet: ${e.message}")
            }
        }
    }

    private fun receive(packet: ByteArray) {
        lastReceivedAt = System.currentTimeMillis()
        val flags = packet[0].toInt() and 0xFF
        val seq = sequenceOf(packet)
        var end = packet.size
        if (flags and FLAG_ACK != 0) {
            val count = packet[end - 1].toInt() and 0xFF
            end -= 1 + 4 * count
            val acks = ByteBuffer.wrap(packet, end, 4 * count)
            repeat(count) { unacked.remove(acks.int) }
        }
        val start = 6 + (packet[5].toInt() and 0xFF)
        var message = packet.copyOfRange(start, end)
        if (flags and FLAG_ZEROCODED != 0) message = GeneratedProtocol.decompressZerocoded(message)
        if (flags and FLAG_RELIABLE != 0) {
            acksOwed.add(seq)
            socket?.let { flushAcks(it) }
        }
        if (!recentlyReceived.add(seq) && flags and FLAG_RESENT != 0) return
        if (recentlyReceived.size > 1024) {
            synchronized(recentlyReceived) { recentlyReceived.remove(recentlyReceived.first()) }
        }
        val (id, idLength) = readMessageId(message)
        val body = message.copyOfRange(idLength, message.size)
        when (id) {
            PACKET_ACK -> {
                val b = ByteBuffer.wrap(body).order(MESSAGE_BYTE_ORDER)
                repeat(b.get().toInt() and 0xFF) { unacked.remove(b.int) }
            }
            START_PING_CHECK -> sendPacket(COMPLETE_PING_CHECK, byteArrayOf(body[0]), false)
            else -> {
                handlers[id]?.forEach { handler ->
                    runCatching { handler(body) }.onFailure { Log.w(TAG, "Handler for message $id failed", it) }
                }
                runCatching { onMessage?.invoke(id, body) }.onFailure { Log.w(TAG, "Message $id not handed on", it) }
            }
        }
    }

    private fun frame(messageId: Int, payload: ByteArray, reliable: Boolean): ByteArray {
        val message = writeMessageId(messageId) + payload
        val coded = zeroEncode(message)
        val zerocoded = coded.size < message.size
        var flags = 0
        if (reliable) flags = flags or FLAG_RELIABLE
        if (zerocoded) flags = flags or FLAG_ZEROCODED
        val header = ByteBuffer.allocate(6).put(flags.toByte()).putInt(sequence.incrementAndGet()).put(0)
        return header.array() + if (zerocoded) coded else message
    }

    private fun datagram(bytes: ByteArray) = DatagramPacket(bytes, bytes.size, remote)

    private fun sequenceOf(packet: ByteArray) = ByteBuffer.wrap(packet, 1, 4).int

    companion object {
        private const val TAG = "UdpConnection"
        private const val MAX_PACKET = 8192
        const val FLAG_ZEROCODED = 0x80
        const val FLAG_RELIABLE = 0x40
        const val FLAG_RESENT = 0x20
        const val FLAG_ACK = 0x10

        const val START_PING_CHECK = 1
        const val COMPLETE_PING_CHECK = 2
        const val PACKET_ACK = 0xFFFFFFFB.toInt()
        const val CLOSE_CIRCUIT = 0xFFFFFFFD.toInt()
        const val USE_CIRCUIT_CODE = 0xFFFF0003.toInt()
        const val REGION_HANDSHAKE = 0xFFFF0094.toInt()
        const val REGION_HANDSHAKE_REPLY = 0xFFFF0095.toInt()
        const val UUID_NAME_REQUEST = 0xFFFF00EB.toInt()
        const val COMPLETE_AGENT_MOVEMENT = 0xFFFF00F9.toInt()
        const val AGENT_MOVEMENT_COMPLETE = 0xFFFF00FA.toInt()

        /** The wire bytes of a tagged message id. */
        fun writeMessageId(id: Int): ByteArray = when {
            id ushr 8 == 0xFFFFFF -> byteArrayOf(-1, -1, -1, id.toByte())
            id ushr 16 == 0xFFFF -> byteArrayOf(-1, -1, (id shr 8).toByte(), id.toByte())
            id ushr 8 == 0xFF -> byteArrayOf(-1, id.toByte())
            else -> byteArrayOf(id.toByte())
        }

        /** The tagged id at the start of a decoded message and how many bytes it took. */
        fun readMessageId(m: ByteArray): Pair<Int, Int> {
            fun u(i: Int) = m[i].toInt() and 0xFF
            return when {
                u(0) != 0xFF -> u(0) to 1
                u(1) != 0xFF -> (0xFF00 or u(1)) to 2
                u(2) == 0xFF -> (0xFFFFFF00.toInt() or u(3)) to 4
                else -> (0xFFFF0000.toInt() or (u(2) shl 8) or u(3)) to 4
            }
        }

        /** Zerocoding: each run of zero bytes becomes 0x00 and the run's length (at most 255). */
        fun zeroEncode(data: ByteArray): ByteArray {
            val out = ByteArrayOutputStream(data.size)
            var i = 0
            while (i < data.size) {
                if (data[i].toInt() != 0) {
                    out.write(data[i].toInt())
                    i++
                    continue
                }
                var run = 0
                while (i < data.size && data[i].toInt() == 0 && run < 255) {
                    run++
                    i++
                }
                out.write(0)
                out.write(run)
            }
            return out.toByteArray()
        }
    }
}
