/*
 * Immutable record of one map marker's identity, position and type.
 */
package com.torsanix.ui.map

data class MapMarker(
    val id: String,
    val name: String,
    val x: Float,
    val y: Float,
    val type: MarkerType
)
