/*
 * Turns a DirClassifiedReply message into bytes that contain only its message number; serialize
 * ignores the constructor values.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * DirClassifiedReply message #41
 * Frequency: Low
 * Encoding: Zerocoded
 */
data class DirClassifiedReplyPacket(
    val messageName: String = "DirClassifiedReply",
    val messageNumber: Int = 41,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    /**
     * Serialize packet to bytes
     */
    fun serialize(): ByteArray {
        // Little-endian order writes 41 low byte first, as 29 00 00 00.
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)

        // Message number
        buffer.putInt(41)

        // Returning only up to position drops the unused buffer space, leaving 4 bytes.
        return buffer.array().copyOf(buffer.position())
    }
}
