/*
 * Carries NearestLandingRegionReply message metadata; serialize produces a four-byte little-endian
 * header holding only the message number, leaving the other properties unwritten.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class NearestLandingRegionReplyPacket(
    val messageName: String = "NearestLandingRegionReply",
    val messageNumber: Int = 145,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Header with message number
        buffer.putInt(145)

        // Extract byte array directly from the buffer
        // For 145 the bytes are 91 00 00 00, since the value fits in the low byte.
        return buffer.array().copyOf(buffer.position())
    }
}
