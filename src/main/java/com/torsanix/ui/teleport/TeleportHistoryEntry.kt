/*
 * One finished teleport: where the agent arrived and when (epoch milliseconds); slurl leads back.
 */
package com.torsanix.ui.teleport

import com.torsanix.teleport.Slurl

data class TeleportHistoryEntry(
    val regionName: String,
    val x: Float,
    val y: Float,
    val z: Float,
    val timestamp: Long,
) {
    val slurl: String get() = Slurl(regionName, x, y, z).toString()
}
