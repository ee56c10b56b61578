/*
 * Replacement for kotlin-math's Float3 (dev.romainguy.kotlin.math, not served by the registry
 * here): a vector of three floats, with only the members the project uses.
 */
package dev.romainguy.kotlin.math

data class Float3(var x: Float = 0f, var y: Float = 0f, var z: Float = 0f)
