/*
 * Stand-in for the LLSD library's JSON writer (calvozo.llsd, outside code that no registry
 * serves), over kotlinx.serialization's JSON tree: maps and arrays as objects and arrays, numbers
 * and booleans as such, undef as null, and uuid, date, uri and binary (Base64) as strings.
 */
package calvozo.llsd

import java.io.IOException
import java.io.Writer
import java.net.URI
import java.time.Instant
import java.util.Base64
import java.util.UUID
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class LLSDJsonSerializer {
    @Throws(IOException::class, LLSDException::class)
    fun serialize(llsd: LLSD, writer: Writer) {
        writer.write(toJson(llsd.content).toString())
        writer.flush()
    }

    private fun toJson(value: Any?): JsonElement = when (value) {
        null -> JsonNull
        is Boolean -> JsonPrimitive(value)
        is Int -> JsonPrimitive(value)
        is Double -> JsonPrimitive(value)
        is String -> JsonPrimitive(value)
        is UUID, is Instant, is URI -> JsonPrimitive(value.toString())
        is ByteArray -> JsonPrimitive(Base64.getEncoder().encodeToString(value))
        is List<*> -> JsonArray(value.map { toJson(it) })
        is Map<*, *> -> JsonObject(value.entries.associate { (k, v) -> k.toString() to toJson(v) })
        else -> throw LLSDException("Not LLSD content: ${value::class.java.name}")
    }
}
