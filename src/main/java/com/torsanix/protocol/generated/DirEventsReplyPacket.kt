/*
 * Serializes a DirEventsReply message to a payload made up solely of its message number; the
 * properties play no part in serialize.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * DirEventsReply message #37
 * Frequency: Low
 * Encoding: Zerocoded
 */
data class DirEventsReplyPacket(
    val messageName: String = "DirEventsReply",
    val messageNumber: Int = 37,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    /**
     * Serialize packet to bytes
     */
    fun serialize(): ByteArray {
        // In little-endian order, 37 becomes the bytes 25 00 00 00.
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)

        // Message number
        buffer.putInt(37)

        // Only the 4 written bytes of the 2048-byte buffer are returned.
        return buffer.array().copyOf(buffer.position())
    }
}
