/*
 * Path kinds as PathType bytes; every value uses only the byte's upper four bits.
 */
package com.torsanix.linden.llprimitive

object PathCurve {
    val LINE: PathType = 0x10u.toUByte()
    val CIRCLE: PathType = 0x20u.toUByte()
    val CIRCLE2: PathType = 0x30u.toUByte()
    val TEST: PathType = 0x40u.toUByte()
    val FLEXIBLE: PathType = 0x80u.toUByte()
}
