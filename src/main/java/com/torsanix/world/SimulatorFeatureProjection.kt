/*
 * The part of the simulator's features that the world uses: the region's size in metres.
 */
package com.torsanix.world

data class SimulatorFeatureProjection(val regionSizeX: Int, val regionSizeY: Int)
