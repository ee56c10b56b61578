/*
 * Decodes the teleport and region-change messages: TeleportFinish, TeleportFailed,
 * TeleportProgress, EnableSimulator and CrossedRegion. Addresses are four raw bytes and ports are
 * big-endian U16 (network order); every other number is little-endian. Strings drop their trailing
 * NUL. Malformed input is logged and gives null.
 */
package com.torsanix.protocol.messages

import android.util.Log
import com.torsanix.protocol.types.LLVector3
import java.net.InetAddress
import java.nio.ByteBuffer
import java.util.UUID

object TeleportMessageParsers {
    /**
     * Kotlin evaluates named arguments in the order they are written. That order is the order the
     * fields are read from the buffer, so it must follow the wire layout. TeleportFlags is
     * unsigned U32, widened to Long.
     */
    fun parseTeleportFinish(data: ByteArray): TeleportFinishData? = read(data, "TeleportFinish") {
        TeleportFinishData(
            agentId = uuid(), locationId = int, simIp = ip(), simPort = port(), regionHandle = long,
            seedCapability = text(short.toInt() and 0xFFFF), simAccess = get().toInt() and 0xFF,
            teleportFlags = int.toLong() and 0xFFFFFFFFL
        )
    }

    fun parseTeleportFailed(data: ByteArray): TeleportFailedData? = read(data, "TeleportFailed") {
        val agentId = uuid()
        val reason = text(get().toInt() and 0xFF)
        // The AlertInfo block list may be left out altogether.
        val infos = if (hasRemaining()) List(get().toInt() and 0xFF) {
            AlertInfo(text(get().toInt() and 0xFF), text(get().toInt() and 0xFF))
        } else emptyList()
        TeleportFailedData(agentId, reason, infos)
    }

    fun parseTeleportProgress(data: ByteArray): TeleportProgressData? = read(data, "TeleportProgress") {
        // The unsigned U32 is read into a Long, so 0xFFFFFFFF gives 4294967295 rather than -1.
        TeleportProgressData(uuid(), int.toLong() and 0xFFFFFFFFL, text(get().toInt() and 0xFF))
    }

    fun parseEnableSimulator(data: ByteArray): EnableSimulatorData? = read(data, "EnableSimulator") {
        EnableSimulatorData(long, ip(), port())
    }

    fun parseCrossedRegion(data: ByteArray): CrossedRegionData? = read(data, "CrossedRegion") {
        CrossedRegionData(
            agentId = uuid(), sessionId = uuid(), simIp = ip(), simPort = port(), regionHandle = long,
            seedCapability = text(short.toInt() and 0xFFFF),
            position = LLVector3.fromBytes(bytes(12)), lookAt = LLVector3.fromBytes(bytes(12))
        )
    }

    /**
     * Any exception, such as BufferUnderflowException on a short payload, is logged with the
     * message name and turned into null.
     */
    private fun <T> read(data: ByteArray, name: String, parse: ByteBuffer.() -> T): T? = try {
        ByteBuffer.wrap(data).order(MESSAGE_BYTE_ORDER).parse()
    } catch (e: Exception) {
        Log.e(MessageParser.TAG, "Failed to parse $name", e)
        null
    }

    private fun ByteBuffer.bytes(n: Int) = ByteArray(n).also { get(it) }
    private fun ByteBuffer.text(n: Int) = String(bytes(n), Charsets.UTF_8).trimEnd('\u0000')
    private fun ByteBuffer.uuid(): UUID = MessageParser.bytesToUUID(bytes(16))
    /**
     * Four bytes always form an IPv4 address.
     */
    private fun ByteBuffer.ip(): InetAddress = InetAddress.getByAddress(bytes(4))
    /**
     * The port is assembled by hand in big-endian order, bypassing the buffer's little-endian
     * order. The bytes 0x1F 0x90 give 0x1F shl 8 or 0x90, which is 8080.
     */
    private fun ByteBuffer.port(): Int = ((get().toInt() and 0xFF) shl 8) or (get().toInt() and 0xFF)
}
