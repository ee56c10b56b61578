/*
 * Builds an LLSD map value through a Kotlin DSL. Keys are stored in a mutable map, so each
 * assignment through to, set, array or map replaces any earlier value for that key. The typed to
 * overloads wrap plain values in their LLSDValue case. Nested array or map blocks are built fully
 * before being stored.
 */
package calvozo.llsd.kotlin

import java.net.URI
import java.time.Instant
import java.util.UUID

@LLSDDslMarker
class LLSDMapBuilder {
    /**
     * mutableMapOf keeps insertion order, and a repeated key keeps its first position.
     */
    private val values = mutableMapOf<String, LLSDValue>()

    /**
     * As a member extension, this to takes precedence over the standard library's Pair-building to
     * inside the block, so "k" to 1 stores an entry.
     */
    infix fun String.to(value: LLSDValue) { values[this] = value }
    infix fun String.to(value: Boolean) = this to LLSDValue.Boolean(value)
    infix fun String.to(value: Int) = this to LLSDValue.Integer(value)
    infix fun String.to(value: Double) = this to LLSDValue.Real(value)
    infix fun String.to(value: String) = this to LLSDValue.String(value)
    infix fun String.to(value: UUID) = this to LLSDValue.UUID(value)
    infix fun String.to(value: Instant) = this to LLSDValue.Date(value)
    infix fun String.to(value: URI) = this to LLSDValue.URI(value)
    infix fun String.to(value: ByteArray) = this to LLSDValue.Binary(value)

    operator fun set(key: String, value: LLSDValue) { values[key] = value }

    /**
     * "items".array { add(1) } stores a one-element array under the key items.
     */
    fun String.array(init: LLSDArrayBuilder.() -> Unit) {
        values[this] = LLSDArrayBuilder().apply(init).build()
    }

    fun String.map(init: LLSDMapBuilder.() -> Unit) {
        values[this] = LLSDMapBuilder().apply(init).build()
    }

    fun build() = LLSDValue.Map(values)
}
