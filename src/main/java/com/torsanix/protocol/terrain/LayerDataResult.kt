/*
 * Pairs a layer type code with the terrain patches decoded for it.
 */
package com.torsanix.protocol.terrain

data class LayerDataResult(val type: Int, val patches: List<TerrainPatch>)
