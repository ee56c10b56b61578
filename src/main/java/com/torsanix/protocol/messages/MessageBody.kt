/*
 * Writes and reads the body of a simulator message as the message template lays it out: numbers
 * little-endian (MESSAGE_BYTE_ORDER), UUIDs as their 16 raw bytes, Variable 1 and Variable 2 text
 * with a one- or two-byte length that counts the trailing NUL. The managers that send requests and
 * read the replies that no parser of MessageParserRegistry reads build on these two.
 */
package com.torsanix.protocol.messages

import com.torsanix.protocol.types.putUUID
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.util.UUID

class MessageWriter {
    private val out = ByteArrayOutputStream()
    private fun put(n: Int, fill: ByteBuffer.() -> Unit) = apply {
        out.write(ByteBuffer.allocate(n).order(MESSAGE_BYTE_ORDER).apply(fill).array())
    }
    fun uuid(u: UUID) = put(16) { putUUID(u) }
    fun u8(v: Int) = apply { out.write(v) }
    fun u16(v: Int) = put(2) { putShort(v.toShort()) }
    fun u32(v: Int) = put(4) { putInt(v) }
    fun u64(v: Long) = put(8) { putLong(v) }
    fun f32(v: Float) = put(4) { putFloat(v) }
    fun vector(x: Float, y: Float, z: Float) = f32(x).f32(y).f32(z)
    /** Variable 1 text: at most 254 bytes and the NUL. */
    fun var1(s: String) = apply {
        val b = s.toByteArray().take(254).toByteArray() + 0
        out.write(b.size)
        out.write(b)
    }
    /** Variable 2 bytes: their two-byte length, then the bytes. */
    fun var2(b: ByteArray) = u16(b.size).apply { out.write(b) }
    /** Variable 2 text: the bytes and the NUL. */
    fun var2(s: String) = var2(s.toByteArray() + 0)
    fun bytes(): ByteArray = out.toByteArray()
}

class MessageReader(body: ByteArray) {
    private val b = ByteBuffer.wrap(body).order(MESSAGE_BYTE_ORDER)
    val hasMore: Boolean get() = b.hasRemaining()
    fun uuid(): UUID = MessageParser.bytesToUUID(ByteArray(16).also { b.get(it) })
    fun u8(): Int = b.get().toInt() and 0xFF
    fun u16(): Int = b.short.toInt() and 0xFFFF
    fun s32(): Int = b.int
    fun u32(): Long = b.int.toLong() and 0xFFFFFFFFL
    fun u64(): Long = b.long
    fun f32(): Float = b.float
    fun var1(): String = text(u8())
    fun var2(): String = text(u16())
    fun skip(n: Int) { b.position(b.position() + n) }
    private fun text(n: Int) = String(ByteArray(n).also { b.get(it) }, Charsets.UTF_8).trimEnd('\u0000')
}
