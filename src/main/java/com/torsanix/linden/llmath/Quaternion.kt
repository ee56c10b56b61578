/*
 * The llmath quaternion is the wire rotation LLQuaternion under its library name; Quaternion() is
 * the identity rotation.
 */
package com.torsanix.linden.llmath

import com.torsanix.protocol.types.LLQuaternion

typealias Quaternion = LLQuaternion

fun Quaternion(): Quaternion = LLQuaternion.identity()
