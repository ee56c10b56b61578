/*
 * The region the agent is in, as the simulator's RegionHandshake names it.
 */
package com.torsanix.core

data class RegionInfo(val name: String?)
