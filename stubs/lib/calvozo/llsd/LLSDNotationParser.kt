/*
 * Stand-in for the LLSD library's notation reader (calvozo.llsd, outside code that no registry
 * serves). Reads what LLSDNotationSerializer writes plus the other spellings of the format:
 * booleans 1/0/t/f/T/F/TRUE/FALSE, "double quoted" and s(len)"raw" strings, b16"hex" and
 * b(len)"raw" binary, whitespace between tokens. Malformed input raises LLSDException.
 */
package calvozo.llsd

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.URI
import java.net.URISyntaxException
import java.time.Instant
import java.time.format.DateTimeParseException
import java.util.Base64
import java.util.UUID

class LLSDNotationParser {
    @Throws(IOException::class, LLSDException::class)
    fun parse(input: InputStream): LLSD = Reader(input.readBytes()).run { LLSD(value()) }

    private class Reader(val data: ByteArray) {
        var pos = 0

        fun fail(what: String): Nothing = throw LLSDException("Notation LLSD: $what at byte $pos")

        fun peek(): Char {
            skipSpace()
            if (pos >= data.size) fail("unexpected end")
            return data[pos].toInt().toChar()
        }

        fun next(): Char = peek().also { pos++ }

        fun skipSpace() { while (pos < data.size && data[pos].toInt().toChar().isWhitespace()) pos++ }

        fun expect(c: Char) { if (next() != c) fail("expected '$c'") }

        fun word(w: String) {
            if (pos + w.length > data.size || String(data, pos, w.length, Charsets.US_ASCII) != w) fail("expected $w")
            pos += w.length
        }

        fun token(): String {
            val start = pos
            while (pos < data.size && data[pos].toInt().toChar().let { it.isLetterOrDigit() || it in "+-." }) pos++
            return String(data, start, pos - start, Charsets.US_ASCII)
        }

        fun value(): Any? = when (val c = next()) {
            '!' -> null
            '1' -> true
            '0' -> false
            't', 'T' -> {
                if (pos < data.size && data[pos].toInt().toChar() in "rR") word(if (c == 't') "rue" else "RUE")
                true
            }
            'f', 'F' -> {
                if (pos < data.size && data[pos].toInt().toChar() in "aA") word(if (c == 'f') "alse" else "ALSE")
                false
            }
            'i' -> token().toIntOrNull() ?: fail("bad integer")
            'r' -> token().toDoubleOrNull() ?: fail("bad real")
            'u' -> try { UUID.fromString(token()) } catch (e: IllegalArgumentException) { fail("bad uuid") }
            '\'', '"' -> text(c)
            's' -> String(raw(), Charsets.UTF_8)
            'd' -> {
                val q = next()
                try { Instant.parse(text(q)) } catch (e: DateTimeParseException) { fail("bad date") }
            }
            'l' -> {
                val q = next()
                try { URI(text(q)) } catch (e: URISyntaxException) { fail("bad uri") }
            }
            'b' -> binary()
            '[' -> {
                val list = ArrayList<Any?>()
                if (peek() == ']') {
                    pos++
                } else {
                    do {
                        list.add(value())
                    } while (next().also { if (it != ',' && it != ']') fail("expected ',' or ']'") } == ',')
                }
                list
            }
            '{' -> {
                val map = LinkedHashMap<String, Any?>()
                if (peek() == '}') pos++ else do {
                    val key = when (val q = next()) {
                        '\'', '"' -> text(q)
                        's' -> String(raw(), Charsets.UTF_8)
                        else -> fail("expected a map key")
                    }
                    expect(':')
                    map[key] = value()
                } while (next().also { if (it != ',' && it != '}') fail("expected ',' or '}'") } == ',')
                map
            }
            else -> fail("unexpected '$c'")
        }

        /** Reads a quoted string whose opening quote q was just consumed, undoing escapes. */
        fun text(q: Char): String {
            if (q != '\'' && q != '"') fail("expected a quote")
            val out = ByteArrayOutputStream()
            while (true) {
                if (pos >= data.size) fail("unterminated string")
                val b = data[pos++]
                when (b.toInt().toChar()) {
                    q -> return out.toString("UTF-8")
                    '\\' -> {
                        if (pos >= data.size) fail("unterminated string")
                        when (val e = data[pos++].toInt().toChar()) {
                            'n' -> out.write('\n'.code)
                            't' -> out.write('\t'.code)
                            'r' -> out.write('\r'.code)
                            'x' -> {
                                if (pos + 2 > data.size) fail("bad escape")
                                out.write(String(data, pos, 2, Charsets.US_ASCII).toIntOrNull(16) ?: fail("bad escape"))
                                pos += 2
                            }
                            else -> out.write(e.code)
                        }
                    }
                    else -> out.write(b.toInt())
                }
            }
        }

        /** Reads (len)"bytes" with exactly len raw bytes between the quotes. */
        fun raw(): ByteArray {
            expect('(')
            val len = token().toIntOrNull() ?: fail("bad length")
            expect(')')
            val q = next()
            if (q != '"' && q != '\'') fail("expected a quote")
            if (len < 0 || pos + len >= data.size) fail("raw block ends early")
            val bytes = data.copyOfRange(pos, pos + len)
            pos += len
            if (data[pos++].toInt().toChar() != q) fail("expected closing quote")
            return bytes
        }

        fun binary(): ByteArray {
            if (pos < data.size && data[pos].toInt().toChar() == '(') return raw()
            val base = token()
            val body = text(next())
            return try {
                when (base) {
                    "64" -> Base64.getMimeDecoder().decode(body)
                    "16" -> ByteArray(body.length / 2) { body.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
                    else -> fail("unknown binary base b$base")
                }
            } catch (e: IllegalArgumentException) { fail("bad b$base data") }
        }
    }
}
