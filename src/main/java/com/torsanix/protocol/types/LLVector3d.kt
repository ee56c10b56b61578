/*
 * LLVector3d, a double-precision vector for global (grid-wide) positions.
 */
package com.torsanix.protocol.types

data class LLVector3d(val x: Double, val y: Double, val z: Double)
