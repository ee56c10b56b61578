/*
 * Stand-in for the LLSD library's JSON reader (calvozo.llsd, outside code that no registry
 * serves), over kotlinx.serialization's JSON tree. JSON has no uuid, date, uri or binary, so those
 * come back as strings; a number without a fraction or exponent that fits an Int is an integer,
 * any other number a real. Malformed JSON raises LLSDException.
 */
package calvozo.llsd

import java.io.IOException
import java.io.InputStream
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull

class LLSDJsonParser {
    @Throws(IOException::class, LLSDException::class)
    fun parse(input: InputStream): LLSD {
        val tree = try {
            Json.parseToJsonElement(input.readBytes().toString(Charsets.UTF_8))
        } catch (e: SerializationException) {
            throw LLSDException("Malformed JSON: ${e.message}", e)
        }
        return LLSD(fromJson(tree))
    }

    private fun fromJson(e: JsonElement): Any? = when (e) {
        JsonNull -> null
        is JsonObject -> e.entries.associateTo(LinkedHashMap()) { (k, v) -> k to fromJson(v) }
        is JsonArray -> e.map { fromJson(it) }
        is JsonPrimitive -> when {
            e.isString -> e.content
            e.booleanOrNull != null -> e.booleanOrNull
            e.content.all { it.isDigit() || it == '-' } -> e.content.toIntOrNull() ?: e.content.toDouble()
            else -> e.doubleOrNull ?: throw LLSDException("Bad JSON number: ${e.content}")
        }
    }
}
