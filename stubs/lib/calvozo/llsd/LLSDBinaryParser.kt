/*
 * Stand-in for the LLSD library's binary reader (calvozo.llsd, outside code that no registry
 * serves). Reads the layout LLSDBinarySerializer writes, after an optional "<? llsd/binary ?>"
 * header line; running out of data or meeting an unknown marker raises LLSDException.
 */
package calvozo.llsd

import java.io.IOException
import java.io.InputStream
import java.net.URI
import java.net.URISyntaxException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Instant
import java.util.UUID

class LLSDBinaryParser {
    @Throws(IOException::class, LLSDException::class)
    fun parse(input: InputStream): LLSD {
        val data = input.readBytes()
        val buf = ByteBuffer.wrap(data).order(ByteOrder.BIG_ENDIAN)
        if (data.isNotEmpty() && data[0] == '<'.code.toByte()) {
            val end = data.indexOf('\n'.code.toByte())
            if (end < 0) throw LLSDException("Unterminated binary LLSD header")
            buf.position(end + 1)
        }
        return LLSD(read(buf))
    }

    private fun need(buf: ByteBuffer, n: Int) {
        if (n < 0 || buf.remaining() < n) throw LLSDException("Binary LLSD ends early at byte ${buf.position()}")
    }

    private fun bytes(buf: ByteBuffer): ByteArray {
        need(buf, 4)
        val len = buf.getInt()
        need(buf, len)
        return ByteArray(len).also { buf.get(it) }
    }

    private fun read(buf: ByteBuffer): Any? {
        need(buf, 1)
        return when (val marker = buf.get().toInt().toChar()) {
            '!' -> null
            '1' -> true
            '0' -> false
            'i' -> {
                need(buf, 4)
                buf.getInt()
            }
            'r' -> {
                need(buf, 8)
                buf.getDouble()
            }
            's' -> String(bytes(buf), Charsets.UTF_8)
            'u' -> {
                need(buf, 16)
                UUID(buf.getLong(), buf.getLong())
            }
            'd' -> {
                need(buf, 8)
                val seconds = java.lang.Double.longBitsToDouble(java.lang.Long.reverseBytes(buf.getLong()))
                val whole = Math.floor(seconds)
                // A double of seconds holds microseconds exactly for present-day dates.
                Instant.ofEpochSecond(whole.toLong(), Math.round((seconds - whole) * 1e6) * 1000)
            }
            'l' -> try {
                URI(String(bytes(buf), Charsets.UTF_8))
            } catch (e: URISyntaxException) {
                throw LLSDException("Bad uri", e)
            }
            'b' -> bytes(buf)
            '[' -> {
                need(buf, 4)
                val list = (0 until buf.getInt()).map { read(buf) }
                close(buf, ']')
                list
            }
            '{' -> {
                need(buf, 4)
                val map = LinkedHashMap<String, Any?>()
                repeat(buf.getInt()) {
                    need(buf, 1)
                    if (buf.get() != 'k'.code.toByte()) {
                        throw LLSDException("Expected a map key at byte ${buf.position() - 1}")
                    }
                    val key = String(bytes(buf), Charsets.UTF_8)
                    map[key] = read(buf)
                }
                close(buf, '}')
                map
            }
            else -> throw LLSDException("Unknown binary LLSD marker '$marker' at byte ${buf.position() - 1}")
        }
    }

    private fun close(buf: ByteBuffer, c: Char) {
        need(buf, 1)
        if (buf.get() != c.code.toByte()) throw LLSDException("Expected '$c' at byte ${buf.position() - 1}")
    }
}
