/*
 * Stand-in for the LLSD library's XML parser (calvozo.llsd, outside code that no registry serves).
 * Reads an <llsd> document with the JDK's DOM parser into LLSD content; an empty element reads
 * as its type's default. Bad XML raises SAXException, well-formed XML that is not LLSD raises
 * LLSDException.
 */
package calvozo.llsd

import java.io.IOException
import java.io.InputStream
import java.net.URI
import java.net.URISyntaxException
import java.time.Instant
import java.time.format.DateTimeParseException
import java.util.Base64
import java.util.UUID
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException
import org.w3c.dom.Element
import org.w3c.dom.Node
import org.xml.sax.SAXException

class LLSDParser {
    @Throws(IOException::class, ParserConfigurationException::class, SAXException::class, LLSDException::class)
    fun parse(input: InputStream): LLSD {
        val root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(input).documentElement
        if (root.tagName != "llsd") throw LLSDException("Root element is <${root.tagName}>, not <llsd>")
        val first = children(root).firstOrNull() ?: return LLSD(null)
        return LLSD(read(first))
    }

    private fun children(e: Element): List<Element> =
        (0 until e.childNodes.length).map { e.childNodes.item(it) }
            .filter { it.nodeType == Node.ELEMENT_NODE }
            .map { it as Element }

    private fun read(e: Element): Any? {
        val text = e.textContent
        val t = text.trim()
        try {
            return when (e.tagName) {
                "undef" -> null
                "boolean" -> when (t) {
                    "true", "1" -> true
                    "false", "0", "" -> false
                    else -> throw LLSDException("Bad boolean: $t")
                }
                "integer" -> if (t.isEmpty()) 0 else t.toInt()
                "real" -> if (t.isEmpty()) 0.0 else t.toDouble()
                "string" -> text
                "uuid" -> if (t.isEmpty()) UUID(0, 0) else UUID.fromString(t)
                "date" -> if (t.isEmpty()) Instant.EPOCH else Instant.parse(t)
                "uri" -> URI(t)
                "binary" -> Base64.getMimeDecoder().decode(t)
                "array" -> children(e).map { read(it) }
                "map" -> {
                    val map = LinkedHashMap<String, Any?>()
                    val items = children(e)
                    if (items.size % 2 != 0) throw LLSDException("Map has a key without a value")
                    for (i in items.indices step 2) {
                        if (items[i].tagName != "key") {
                            throw LLSDException("Expected <key>, found <${items[i].tagName}>")
                        }
                        map[items[i].textContent] = read(items[i + 1])
                    }
                    map
                }
                else -> throw LLSDException("Unknown LLSD element <${e.tagName}>")
            }
        } catch (ex: IllegalArgumentException) {
            throw LLSDException("Bad <${e.tagName}> value: $t", ex)
        } catch (ex: DateTimeParseException) {
            throw LLSDException("Bad <date> value: $t", ex)
        } catch (ex: URISyntaxException) {
            throw LLSDException("Bad <uri> value: $t", ex)
        }
    }
}
