/*
 * Converts an LLSD map into a checked value of type T.
 */
package calvozo.llsd.kotlin.serialization

import calvozo.llsd.kotlin.LLSDValue

interface LLSDSchema<T> {
    fun validate(value: LLSDValue.Map): T
}
