/*
 * The llmath vector is the wire vector LLVector3 under its library name; Vector3() is the zero
 * vector.
 */
package com.torsanix.linden.llmath

import com.torsanix.protocol.types.LLVector3

typealias Vector3 = LLVector3

fun Vector3(): Vector3 = LLVector3.zero()
