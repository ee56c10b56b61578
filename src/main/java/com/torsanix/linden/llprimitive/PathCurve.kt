/*
 * Path kinds as PathType bytes; every value uses only the byte's upper four bits.
 */
package com.torsanix.linden.llprimitive

object PathCurve {
    val LINE: PathType = 0x10u
    val CIRCLE: PathType = 0x20u
    val CIRCLE2: PathType = 0x30u
    val TEST: PathType = 0x40u
    val FLEXIBLE: PathType = 0x80u
}
