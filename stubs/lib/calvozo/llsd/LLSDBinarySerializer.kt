/*
 * Stand-in for the LLSD library's binary writer (calvozo.llsd, outside code that no registry
 * serves). Each value is a one-byte marker and its data: '!' undef, '1'/'0' booleans, 'i' big-endian
 * int32, 'r' big-endian double, 'u' 16 bytes, 's'/'l'/'b' big-endian length then bytes, 'd' a
 * little-endian double of seconds, '[' count ... ']' and '{' count ('k' key value)... '}'.
 */
package calvozo.llsd

import java.io.DataOutputStream
import java.io.IOException
import java.io.OutputStream
import java.net.URI
import java.time.Instant
import java.util.UUID

class LLSDBinarySerializer {
    @Throws(IOException::class, LLSDException::class)
    fun serialize(llsd: LLSD, output: OutputStream) {
        val out = DataOutputStream(output)
        write(llsd.content, out)
        out.flush()
    }

    private fun write(value: Any?, out: DataOutputStream) {
        when (value) {
            null -> out.writeByte('!'.code)
            is Boolean -> out.writeByte(if (value) '1'.code else '0'.code)
            is Int -> {
                out.writeByte('i'.code)
                out.writeInt(value)
            }
            is Double -> {
                out.writeByte('r'.code)
                out.writeDouble(value)
            }
            is String -> sized('s', value.toByteArray(Charsets.UTF_8), out)
            is UUID -> {
                out.writeByte('u'.code)
                out.writeLong(value.mostSignificantBits)
                out.writeLong(value.leastSignificantBits)
            }
            is Instant -> {
                out.writeByte('d'.code)
                val seconds = value.epochSecond + value.nano / 1e9
                out.writeLong(java.lang.Long.reverseBytes(java.lang.Double.doubleToLongBits(seconds)))
            }
            is URI -> sized('l', value.toString().toByteArray(Charsets.UTF_8), out)
            is ByteArray -> sized('b', value, out)
            is List<*> -> {
                out.writeByte('['.code)
                out.writeInt(value.size)
                value.forEach { write(it, out) }
                out.writeByte(']'.code)
            }
            is Map<*, *> -> {
                out.writeByte('{'.code)
                out.writeInt(value.size)
                value.forEach { (k, v) ->
                    sized('k', k.toString().toByteArray(Charsets.UTF_8), out)
                    write(v, out)
                }
                out.writeByte('}'.code)
            }
            else -> throw LLSDException("Not LLSD content: ${value::class.java.name}")
        }
    }

    private fun sized(marker: Char, bytes: ByteArray, out: DataOutputStream) {
        out.writeByte(marker.code)
        out.writeInt(bytes.size)
        out.write(bytes)
    }
}
