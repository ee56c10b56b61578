/*
 * The shape of a prim as an object update sends it: the path curve (16 line, 32 circle, 48
 * circle 2, ...) and the profile type, the low nibble of the profile curve (0 circle, 1 square,
 * 2..4 triangles, 5 half circle).
 */
package com.torsanix.protocol.messages

data class PrimShapeParams(val pathCurve: Int, val profileType: Int) {
    companion object {
        /** A box: a straight path with a square profile. */
        val DEFAULT = PrimShapeParams(pathCurve = 16, profileType = 1)
    }
}
