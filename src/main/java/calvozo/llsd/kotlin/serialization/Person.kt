/*
 * Plain value holder that PersonSchema builds from a validated LLSD map.
 */
package calvozo.llsd.kotlin.serialization

data class Person(
    val name: String,
    val age: Int,
    val email: String
)
