/*
 * Stand-in for the LLSD library's notation writer (calvozo.llsd, outside code that no registry
 * serves): ! undef, true/false, i42, r1.5, 'text' (quote and backslash escaped), u<uuid>,
 * d"date", l"uri", b64"base64", [a,b] and {'key':value,...}.
 */
package calvozo.llsd

import java.io.IOException
import java.io.Writer
import java.net.URI
import java.time.Instant
import java.util.Base64
import java.util.UUID

class LLSDNotationSerializer {
    @Throws(IOException::class, LLSDException::class)
    fun serialize(llsd: LLSD, writer: Writer) {
        write(llsd.content, writer)
        writer.flush()
    }

    private fun write(value: Any?, w: Writer) {
        when (value) {
            null -> w.write("!")
            is Boolean -> w.write(if (value) "true" else "false")
            is Int -> w.write("i$value")
            is Double -> w.write("r$value")
            is String -> quoted(value, '\'', w)
            is UUID -> w.write("u$value")
            is Instant -> w.write("d\"$value\"")
            is URI -> quoted(value.toString(), '"', w, "l")
            is ByteArray -> w.write("b64\"" + Base64.getEncoder().encodeToString(value) + "\"")
            is List<*> -> {
                w.write("[")
                value.forEachIndexed { i, v ->
                    if (i > 0) w.write(",")
                    write(v, w)
                }
                w.write("]")
            }
            is Map<*, *> -> {
                w.write("{")
                value.entries.forEachIndexed { i, (k, v) ->
                    if (i > 0) w.write(",")
                    quoted(k.toString(), '\'', w)
                    w.write(":")
                    write(v, w)
                }
                w.write("}")
            }
            else -> throw LLSDException("Not LLSD content: ${value::class.java.name}")
        }
    }

    private fun quoted(s: String, q: Char, w: Writer, prefix: String = "") {
        w.write(prefix)
        w.write(q.code)
        for (c in s) {
            if (c == q || c == '\\') w.write('\\'.code)
            w.write(c.code)
        }
        w.write(q.code)
    }
}
