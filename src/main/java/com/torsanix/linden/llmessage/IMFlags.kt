/*
 * Byte flag constants: NONE is zero, and FROM_GROUP sets the lowest bit.
 */
package com.torsanix.linden.llmessage

object IMFlags {
    const val NONE: Byte = 0x00
    const val FROM_GROUP: Byte = 0x01
}
