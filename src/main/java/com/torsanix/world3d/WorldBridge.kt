/*
 * Copies a libGDX Vector3's components into a new kotlin-math Float3.
 */
package com.torsanix.world3d

import com.badlogic.gdx.math.Vector3
import dev.romainguy.kotlin.math.Float3

internal fun Vector3.toFloat3(): Float3 = Float3(x, y, z)
