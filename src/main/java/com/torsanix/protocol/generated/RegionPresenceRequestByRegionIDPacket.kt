/*
 * Serialization ignores every field and always returns the hard-coded number 14 as four
 * little-endian bytes.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class RegionPresenceRequestByRegionIDPacket(
    val messageName: String = "RegionPresenceRequestByRegionID",
    val messageNumber: Int = 14,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false,
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(14)
        // The result is a fresh four-byte array, here 0E 00 00 00, separate from the buffer.
        return buffer.array().copyOf(buffer.position())
    }
}
