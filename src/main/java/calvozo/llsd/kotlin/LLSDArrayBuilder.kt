/*
 * Builds an LLSD array value through a Kotlin DSL: each add overload or unary plus wraps a plain
 * Kotlin value in its LLSDValue case and appends it in call order. array and map run a nested
 * builder block and append its finished result as one element. build wraps the collected elements.
 */
package calvozo.llsd.kotlin

import java.net.URI
import java.time.Instant
import java.util.UUID

@LLSDDslMarker
class LLSDArrayBuilder {
    /**
     * Element order is the order of the add calls.
     */
    private val values = mutableListOf<LLSDValue>()

    fun add(value: LLSDValue) { values.add(value) }
    fun add(value: Boolean) = add(LLSDValue.Boolean(value))
    fun add(value: Int) = add(LLSDValue.Integer(value))
    fun add(value: Double) = add(LLSDValue.Real(value))
    fun add(value: String) = add(LLSDValue.String(value))
    fun add(value: UUID) = add(LLSDValue.UUID(value))
    fun add(value: Instant) = add(LLSDValue.Date(value))
    fun add(value: URI) = add(LLSDValue.URI(value))
    fun add(value: ByteArray) = add(LLSDValue.Binary(value))

    /**
     * The nested block runs to completion before its result is appended, so everything it adds
     * ends up inside one child array element.
     */
    fun array(init: LLSDArrayBuilder.() -> Unit) {
        val builder = LLSDArrayBuilder().apply(init)
        add(builder.build())
    }

    fun map(init: LLSDMapBuilder.() -> Unit) {
        val builder = LLSDMapBuilder().apply(init)
        add(builder.build())
    }

    /**
     * Inside the block, +"text" or +uuid appends that value, the same as calling add.
     */
    operator fun LLSDValue.unaryPlus() { add(this) }
    operator fun Boolean.unaryPlus() = add(this)
    operator fun String.unaryPlus() = add(this)
    operator fun UUID.unaryPlus() = add(this)
    operator fun Instant.unaryPlus() = add(this)
    operator fun URI.unaryPlus() = add(this)
    operator fun ByteArray.unaryPlus() = add(this)

    fun build() = LLSDValue.Array(values)
}
