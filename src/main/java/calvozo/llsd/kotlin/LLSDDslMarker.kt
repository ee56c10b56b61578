/*
 * Applied to both builders so nested blocks can't implicitly call an outer builder.
 */
package calvozo.llsd.kotlin

@DslMarker
annotation class LLSDDslMarker
