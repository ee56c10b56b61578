/*
 * Holds one gesture step: a type code, with every other field defaulting to empty or zero.
 */
package com.torsanix.inventory

data class GestureStep(val type: Int, val id: String = "", val text: String = "", val waitTime: Float = 0f, val flags: Int = 0)
