/*
 * Moves values between the Kotlin model (LLSDValue) and the Java one (calvozo.llsd.LLSD, whose
 * content is null for undef, Boolean, Int, Double, String, UUID, Instant, URI, ByteArray, a List or
 * a Map). Collections are converted element by element, keeping their order.
 */
package calvozo.llsd.kotlin

import calvozo.llsd.LLSD
import calvozo.llsd.LLSDException
import java.net.URI
import java.time.Instant
import java.util.UUID

fun LLSDValue.toJavaLLSD(): LLSD = LLSD(toJavaContent())

fun LLSD.toKotlinLLSD(): LLSDValue = fromJavaContent(content)

private fun LLSDValue.toJavaContent(): Any? = when (this) {
    LLSDValue.Undefined -> null
    is LLSDValue.Boolean -> value
    is LLSDValue.Integer -> value
    is LLSDValue.Real -> value
    is LLSDValue.String -> value
    is LLSDValue.UUID -> value
    is LLSDValue.Date -> value
    is LLSDValue.URI -> value
    is LLSDValue.Binary -> value
    is LLSDValue.Array -> values.map { it.toJavaContent() }
    is LLSDValue.Map -> values.entries.associate { (k, v) -> k to v.toJavaContent() }
}

private fun fromJavaContent(content: Any?): LLSDValue = when (content) {
    null -> LLSDValue.Undefined
    is Boolean -> LLSDValue.Boolean(content)
    is Int -> LLSDValue.Integer(content)
    is Double -> LLSDValue.Real(content)
    is String -> LLSDValue.String(content)
    is UUID -> LLSDValue.UUID(content)
    is Instant -> LLSDValue.Date(content)
    is URI -> LLSDValue.URI(content)
    is ByteArray -> LLSDValue.Binary(content)
    is List<*> -> LLSDValue.Array(content.mapTo(mutableListOf()) { fromJavaContent(it) })
    is Map<*, *> -> LLSDValue.Map(
        content.entries.associateTo(mutableMapOf()) { (k, v) -> k.toString() to fromJavaContent(v) },
    )
    else -> throw LLSDException("Unsupported LLSD content: ${content::class.java.name}")
}
