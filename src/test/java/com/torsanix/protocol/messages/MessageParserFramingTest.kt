/*
 * Packet framing: sequence number, the 1/2/4-byte message ids, the payload after the extra header,
 * zerocoded bodies and appended ACKs, and the short-packet error paths.
 */
package com.torsanix.protocol.messages

import com.torsanix.protocol.messages.Wire.Companion.high
import com.torsanix.protocol.messages.Wire.Companion.low
import com.torsanix.protocol.messages.Wire.Companion.medium
import com.torsanix.protocol.messages.Wire.Companion.packet
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MessageParserFramingTest {
    private val body = byteArrayOf(5, 6, 7)

    @Test
    fun readsSequenceIdAndPayloadInEachIdForm() {
        val p = packet(high(12), body, seq = 0x01020304)
        assertEquals(0x01020304, MessageParser.extractSequenceNumber(p))
        assertEquals(12, MessageParser.extractMessageId(p))
        assertArrayEquals(body, MessageParser.extractPayload(p))
        assertEquals(0xFF09, MessageParser.extractMessageId(packet(medium(9), body)))
        // ids of 0x80 and up come back unsigned in both short forms
        assertEquals(0x80, MessageParser.extractMessageId(packet(high(0x80), body)))
        assertEquals(0xFF85, MessageParser.extractMessageId(packet(medium(0x85), body)))
        assertArrayEquals(body, MessageParser.extractPayload(packet(medium(9), body)))
        assertEquals(0xFFFF008B.toInt(), MessageParser.extractMessageId(packet(low(139), body)))
        assertArrayEquals(body, MessageParser.extractPayload(packet(low(139), body)))
        assertEquals(0xFFFFFFFB.toInt(), MessageParser.extractMessageId(packet(byteArrayOf(-1, -1, -1, -5), body)))
        // An extra header of two bytes is skipped before the id.
        val extra = byteArrayOf(0, 0, 0, 0, 1, 2, 9, 9) + low(250) + body
        assertEquals(0xFFFF00FA.toInt(), MessageParser.extractMessageId(extra))
        assertArrayEquals(body, MessageParser.extractPayload(extra))
    }

    @Test
    fun expandsZerocodedBodiesAndDropsAppendedAcks() {
        // Low 1 zerocodes its id as FF FF 00 01 01, and the zero run of the body as 00 04.
        val zeros = byteArrayOf(0, 0, 0, 0, 42)
        val p = packet(low(1), zeros, zerocoded = true, acks = intArrayOf(7, 8))
        assertEquals(0xFFFF0001.toInt(), MessageParser.extractMessageId(p))
        assertArrayEquals(zeros, MessageParser.extractPayload(p))
    }

    @Test
    fun shortPacketsGiveNoIdOrPayload() {
        assertEquals(-1, MessageParser.extractSequenceNumber(byteArrayOf(0, 0, 1)))
        assertEquals(Int.MIN_VALUE, MessageParser.extractMessageId(byteArrayOf(0, 0, 0, 0, 1)))
        assertEquals(Int.MIN_VALUE, MessageParser.extractMessageId(byteArrayOf(0, 0, 0, 0, 1, 0, -1, -1, 0)))
        assertNull(MessageParser.extractPayload(byteArrayOf(0, 0, 0, 0, 1, 0)))
        assertNull(MessageParser.extractPayload(byteArrayOf(0, 0, 0, 0, 1, 0, -1)))
        assertNull(MessageParser.extractPayload(byteArrayOf(0, 0, 0, 0, 1, 5, 1)))
        // An unknown id, or a payload its parser cannot read, parses to nothing.
        assertNull(MessageParser.parseByMessageId(0xFFFF0001.toInt(), byteArrayOf(1)))
        assertNull(MessageParser.parseByMessageId(0xFFFF008B.toInt(), byteArrayOf(3, 65)))
    }
}
