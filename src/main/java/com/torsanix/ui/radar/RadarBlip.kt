/*
 * Immutable value holding one radar entry's identity, category and position readings.
 */
package com.torsanix.ui.radar

data class RadarBlip(
    val id: String,
    val name: String,
    val type: BlipType,
    val distance: Float,
    val bearing: Float,
    val altitude: Float,
)
