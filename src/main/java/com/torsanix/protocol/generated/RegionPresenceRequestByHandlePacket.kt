/*
 * Holds message metadata as data-class fields; serialize turns it into a four-byte little-endian
 * message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class RegionPresenceRequestByHandlePacket(
    val messageName: String = "RegionPresenceRequestByHandle",
    val messageNumber: Int = 15,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false,
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(15)
        // Position is 4 after one putInt, so the output for 15 is 0F 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
