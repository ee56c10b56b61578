/*
 * Gives layer type codes as the character codes of single letters, each fitting in one byte.
 */
package com.torsanix.protocol.terrain

/**
 * LayerData type identifiers.
 * Values are ASCII char codes.
 */
object LayerType {
    const val LAND = 'L'.code          // 0x4C
    const val LAND_EXTENDED = 'M'.code // 0x4D
    const val WIND = 'W'.code          // 0x57
    const val CLOUD = 'C'.code         // 0x43
}
