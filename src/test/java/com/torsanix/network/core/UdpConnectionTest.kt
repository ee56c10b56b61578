/*
 * Checks UdpConnection's framing helpers against the decoders used for incoming packets, and its
 * reliable-send bookkeeping. The ids cover every id width, so writeMessageId, readMessageId and
 * MessageParser must agree on each form. The resend test uses a local DatagramSocket as the
 * simulator and calls tick with clock values one second apart, so no real waiting is needed.
 */
package com.torsanix.network.core

import com.torsanix.protocol.java.generated.GeneratedProtocol
import com.torsanix.protocol.messages.MessageParser
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.util.UUID
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UdpConnectionTest {
    @Test
    fun messageIdsAndZerocodingRoundTrip() {
        // The ids cover the one-byte, two-byte and four-byte forms, including the top of the
        // four-byte range.
        for (id in listOf(4, 0xFF02, 0xFFFF0003.toInt(), 0xFFFF016C.toInt(), 0xFFFFFFFB.toInt())) {
            val bytes = UdpConnection.writeMessageId(id)
            // readMessageId returns the id and the number of bytes it used; the extra trailing
            // byte shows that it stops at the end of the id.
            assertEquals(id to bytes.size, UdpConnection.readMessageId(bytes + 7))
            // Six zero bytes stand for the flags, sequence number and extra-header length that
            // come before the id.
            assertEquals(id, MessageParser.extractMessageId(ByteArray(6) + bytes))
        }
        // runs longer than 255 zeros take several pairs
        val data = byteArrayOf(5) + ByteArray(300) + byteArrayOf(7, 0)
        assertArrayEquals(data, GeneratedProtocol.decompressZerocoded(UdpConnection.zeroEncode(data)))
    }

    @Test
    fun unackedReliablePacketsAreResentThenDropped() {
        val sim = DatagramSocket(0, InetAddress.getByName("127.0.0.1")).apply { soTimeout = 2_000 }
        val circuit = UdpConnection()
        circuit.open("127.0.0.1", sim.localPort, 1, UUID.randomUUID(), UUID.randomUUID())
        circuit.sendPacket(UdpConnection.USE_CIRCUIT_CODE, ByteArray(36), true)
        val first = DatagramPacket(ByteArray(100), 100).also { sim.receive(it) }
        // 0x60 masks just the reliable and resent flag bits of the first byte.
        assertEquals(UdpConnection.FLAG_RELIABLE, first.data[0].toInt() and 0x60)
        val later = System.currentTimeMillis() + 1_000
        // tick returns how many packets it dropped; the first tick past the deadline resends and
        // drops nothing.
        assertEquals(0, circuit.tick(later))
        val resent = DatagramPacket(ByteArray(100), 100).also { sim.receive(it) }
        assertEquals(UdpConnection.FLAG_RELIABLE or UdpConnection.FLAG_RESENT, resent.data[0].toInt() and 0x60)
        // Bytes 1 to 4 hold the sequence number, and a resend keeps it.
        assertArrayEquals(first.data.copyOfRange(1, 5), resent.data.copyOfRange(1, 5))
        circuit.tick(later + 1_000)
        circuit.tick(later + 2_000)
        // After three resends, the fourth overdue tick gives the packet up and reports one drop.
        assertEquals(1, circuit.tick(later + 3_000))
        circuit.close()
        sim.close()
    }
}
