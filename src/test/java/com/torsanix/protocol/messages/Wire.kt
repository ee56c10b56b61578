/*
 * Builds simulator message bodies and whole LLUDP packets byte by byte for the parser tests:
 * little-endian numbers, raw UUIDs, length-prefixed strings, and the packet header, message id,
 * zerocoding and appended ACKs.
 */
package com.torsanix.protocol.messages

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID

/**
 * Collects bytes in write order in one output stream. Every writer returns the same Wire, so calls
 * chain, and bytes() copies out everything written so far.
 */
class Wire {
    private val out = ByteArrayOutputStream()
    /**
     * Allocates exactly n bytes in little-endian order and writes the whole array, so put must
     * fill all n bytes or zeros remain. For example u16(0x1234) writes 34 12 and u32(1) writes 01
     * 00 00 00.
     */
    private fun le(n: Int, put: ByteBuffer.() -> Unit) = apply {
        out.write(ByteBuffer.allocate(n).order(ByteOrder.LITTLE_ENDIAN).apply(put).array())
    }
    /**
     * ByteArrayOutputStream.write(Int) keeps only the low 8 bits, so 256 is written as 00 and -1
     * as FF.
     */
    fun raw(vararg b: Int) = apply { b.forEach { out.write(it) } }
    fun raw(b: ByteArray) = apply { out.write(b) }
    fun u8(v: Int) = raw(v)
    fun u16(v: Int) = le(2) { putShort(v.toShort()) }
    fun u32(v: Int) = le(4) { putInt(v) }
    fun u64(v: Long) = le(8) { putLong(v) }
    /**
     * Each float becomes its own 4-byte little-endian group, in argument order.
     */
    fun f32(vararg v: Float) = apply { v.forEach { f -> le(4) { putFloat(f) } } }
    /**
     * ByteBuffer is big-endian by default, so a UUID goes out as 16 bytes, most significant byte
     * first, unlike the numbers above.
     */
    fun uuid(u: UUID) =
        raw(ByteBuffer.allocate(16).putLong(u.mostSignificantBits).putLong(u.leastSignificantBits).array())
    /**
     * The prefix is one byte holding the encoded byte count, not the character count, and no
     * terminator is added. A string over 255 bytes has its length wrapped by u8.
     */
    fun v1(s: String) = s.toByteArray().let { u8(it.size).raw(it) }
    /**
     * Writes a two-byte little-endian byte count before the bytes, so 300 bytes get the prefix 2C
     * 01.
     */
    fun v2(b: ByteArray) = u16(b.size).raw(b)
    fun bytes(): ByteArray = out.toByteArray()

    companion object {
        // Builds one-, two- and four-byte message ids. low writes FF FF and then the number
        // big-endian, so low(70) is FF FF 00 46.
        fun high(n: Int) = byteArrayOf(n.toByte())
        fun medium(n: Int) = byteArrayOf(-1, n.toByte())
        fun low(n: Int) = byteArrayOf(-1, -1, (n shr 8).toByte(), n.toByte())

        /** Header (flags, big-endian sequence, extra header), id and body, zerocoded when asked. */
        fun packet(
            id: ByteArray,
            body: ByteArray,
            zerocoded: Boolean = false,
            seq: Int = 1,
            acks: IntArray = IntArray(0),
        ): ByteArray {
            // Both bits can be set together, so a zerocoded packet with acks has flags 0x90.
            val flags = (if (zerocoded) 0x80 else 0) or (if (acks.isNotEmpty()) 0x10 else 0)
            // Zerocoding covers only the id and body; the header and the ack tail stay raw.
            val data = if (zerocoded) zerocode(id + body) else id + body
            // Reserves 4 bytes per ack plus one count byte, or nothing when there are no acks. Two
            // acks take 9 bytes.
            val tail = ByteBuffer.allocate(acks.size * 4 + if (acks.isEmpty()) 0 else 1)
            // The ack numbers are written big-endian and the count byte comes after them, at the
            // very end of the packet.
            acks.forEach { tail.putInt(it) }
            if (acks.isNotEmpty()) tail.put(acks.size.toByte())
            // The header is 6 bytes: the flags byte, a big-endian 4-byte sequence number and one
            // zero byte.
            return ByteBuffer.allocate(6).put(flags.toByte()).putInt(seq).put(0).array() + data + tail.array()
        }

        // Copies non-zero bytes as they are and replaces each run of zeros with 00 followed by the
        // run length. 01 00 00 00 02 becomes 01 00 03 02. A run is capped at 255, so 300 zeros
        // become 00 FF 00 2D.
        fun zerocode(src: ByteArray): ByteArray {
            val out = ByteArrayOutputStream()
            var i = 0
            while (i < src.size) {
                if (src[i].toInt() != 0) {
                    out.write(src[i++].toInt())
                    continue
                }
                var n = 0
                while (i < src.size && src[i].toInt() == 0 && n < 255) {
                    n++
                    i++
                }
                out.write(0)
                out.write(n)
            }
            return out.toByteArray()
        }

        /** The message a raw packet carries, as the circuit would get it. */
        fun parse(raw: ByteArray): Any? =
            MessageParser.parseByMessageId(MessageParser.extractMessageId(raw), MessageParser.extractPayload(raw)!!)
    }
}
