/*
 * Describes the RegionHandshakeReply message and encodes it as its message number alone, written
 * as a four-byte little-endian integer.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * RegionHandshakeReply - Packet #149
 */
data class RegionHandshakeReplyPacket(
    val messageName: String = "RegionHandshakeReply",
    val messageNumber: Int = 149,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(149) // Message number
        // The copy stops at the position, four bytes after the single putInt, so the result is 95
        // 00 00 00 for 149.
        return buffer.array().copyOf(buffer.position())
    }
}
