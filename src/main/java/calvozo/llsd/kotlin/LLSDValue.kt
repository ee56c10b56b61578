/*
 * The Kotlin LLSD model: one case per LLSD type. Map lookups never return null (a missing key
 * reads as Undefined), so schema code can chain asString or asInt straight off value["key"].
 * asInt and asString convert scalars and fall back to their default for anything else.
 */
package calvozo.llsd.kotlin

import java.time.Instant

sealed class LLSDValue {
    object Undefined : LLSDValue()
    data class Boolean(val value: kotlin.Boolean) : LLSDValue()
    data class Integer(val value: Int) : LLSDValue()
    data class Real(val value: Double) : LLSDValue()
    data class String(val value: kotlin.String) : LLSDValue()
    data class UUID(val value: java.util.UUID) : LLSDValue()
    data class Date(val value: Instant) : LLSDValue()
    data class URI(val value: java.net.URI) : LLSDValue()

    /**
     * Compares array contents, because the data-class default compares array references.
     */
    class Binary(val value: ByteArray) : LLSDValue() {
        override fun equals(other: Any?) = other is Binary && value.contentEquals(other.value)
        override fun hashCode() = value.contentHashCode()
        override fun toString() = "Binary(${value.size} bytes)"
    }

    data class Array(val values: MutableList<LLSDValue>) : LLSDValue()

    data class Map(val values: MutableMap<kotlin.String, LLSDValue>) : LLSDValue() {
        operator fun get(key: kotlin.String): LLSDValue = values[key] ?: Undefined
    }
}

fun LLSDValue.asInt(default: Int = 0): Int = when (this) {
    is LLSDValue.Integer -> value
    is LLSDValue.Real -> value.toInt()
    is LLSDValue.Boolean -> if (value) 1 else 0
    is LLSDValue.String -> value.trim().toIntOrNull() ?: default
    else -> default
}

fun LLSDValue.asString(default: String = ""): String = when (this) {
    is LLSDValue.String -> value
    is LLSDValue.Integer -> value.toString()
    is LLSDValue.Real -> value.toString()
    is LLSDValue.Boolean -> value.toString()
    is LLSDValue.UUID -> value.toString()
    is LLSDValue.Date -> value.toString()
    is LLSDValue.URI -> value.toString()
    else -> default
}
