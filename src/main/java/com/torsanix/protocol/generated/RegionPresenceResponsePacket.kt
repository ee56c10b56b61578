/*
 * Wraps message metadata, and serialize yields only the four-byte little-endian message number 16
 * without zerocoding.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class RegionPresenceResponsePacket(
    val messageName: String = "RegionPresenceResponse",
    val messageNumber: Int = 16,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true,
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(16)
        // Of the 2048-byte buffer only the first four bytes return: 10 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
