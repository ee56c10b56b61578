/*
 * Serializes a TeleportRequest message as its message number alone, which serialize writes as a
 * four-byte little-endian int.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class TeleportRequestPacket(
    val messageName: String = "TeleportRequest",
    val messageNumber: Int = 62,
    val frequency: String = "Low",  // Frequency: Low
    val isZerocoded: Boolean = false
) {

    /**
     * Serialize packet to byte array
     */
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)

        // Message number (4 bytes)
        buffer.putInt(62)

        // Trimming to the buffer position keeps just the written bytes, so every call returns the
        // same four bytes, 3E 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
