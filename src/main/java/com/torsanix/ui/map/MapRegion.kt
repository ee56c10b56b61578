/*
 * Region at an integer grid cell, with online flag and access level.
 */
package com.torsanix.ui.map

data class MapRegion(
    val name: String,
    val x: Int,
    val y: Int,
    val isOnline: Boolean = true,
    val access: RegionAccess = RegionAccess.GENERAL
)
