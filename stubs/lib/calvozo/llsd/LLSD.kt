/*
 * Stand-in for the LLSD library's document type (calvozo.llsd, outside code that no registry
 * serves). It holds one value as plain Java content: null for undef, Boolean, Int, Double, String,
 * UUID, Instant, URI, ByteArray, a List or a Map with String keys. toString writes the document as
 * LLSD XML, which is how callers serialize to XML.
 */
package calvozo.llsd

import java.net.URI
import java.time.Instant
import java.util.Base64
import java.util.UUID

class LLSD(val content: Any?) {
    override fun toString(): String =
        StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><llsd>")
            .also { writeXml(content, it) }
            .append("</llsd>")
            .toString()

    private fun writeXml(value: Any?, out: StringBuilder) {
        when (value) {
            null -> out.append("<undef />")
            is Boolean -> out.append("<boolean>").append(value).append("</boolean>")
            is Int -> out.append("<integer>").append(value).append("</integer>")
            is Double -> out.append("<real>").append(value).append("</real>")
            is String -> out.append("<string>").append(escape(value)).append("</string>")
            is UUID -> out.append("<uuid>").append(value).append("</uuid>")
            is Instant -> out.append("<date>").append(value).append("</date>")
            is URI -> out.append("<uri>").append(escape(value.toString())).append("</uri>")
            is ByteArray -> out.append("<binary encoding=\"base64\">")
                .append(Base64.getEncoder().encodeToString(value))
                .append("</binary>")
            is List<*> -> {
                out.append("<array>")
                value.forEach { writeXml(it, out) }
                out.append("</array>")
            }
            is Map<*, *> -> {
                out.append("<map>")
                value.forEach { (k, v) ->
                    out.append("<key>").append(escape(k.toString())).append("</key>")
                    writeXml(v, out)
                }
                out.append("</map>")
            }
            else -> throw IllegalArgumentException("Not LLSD content: ${value::class.java.name}")
        }
    }

    private fun escape(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
}
