/*
 * Serializes a TrackAgent message as only its message number, laid out as four bytes in
 * little-endian order.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class TrackAgentPacket(
    val messageName: String = "TrackAgent",
    val messageNumber: Int = 130,
    val frequency: String = "Low",  // Frequency: Low
    val isZerocoded: Boolean = false
) {

    /**
     * Serialize packet to byte array
     */
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)

        // Message number (4 bytes)
        buffer.putInt(130)

        // Copying up to the position drops the rest of the 2048-byte buffer, so 130, which is
        // 0x82, always yields 82 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
