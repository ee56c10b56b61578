/*
 * One decoded terrain patch of a LayerData message: its patch coordinates in the region's grid
 * of patches and its heights, row by row (patchSize x patchSize values).
 */
package com.torsanix.protocol.terrain

class TerrainPatch(val x: Int, val y: Int, val patchSize: Int, val heights: FloatArray)
