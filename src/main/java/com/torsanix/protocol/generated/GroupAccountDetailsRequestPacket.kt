/*
 * Carries fixed metadata for message 355; serialize emits only the message number as a 4-byte
 * little-endian int, always the literal 355 whatever messageNumber holds.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * GroupAccountDetailsRequest packet
 * Message #355 - Frequency: Low
 * Zerocoded: true
 */
data class GroupAccountDetailsRequestPacket(
    val messageName: String = "GroupAccountDetailsRequest",
    val messageNumber: Int = 355,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    /**
     * Serialize this packet to a byte array
     */
    fun serialize(): ByteArray {
        // Little-endian order writes 355 (0x0163) as 63 01 00 00, low byte first; the 2048-byte
        // capacity is far more than the 4 bytes used.
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        
        // Write message number
        buffer.putInt(355)
        
        // Trimming to position keeps only the 4 written bytes instead of the whole backing array.
        return buffer.array().copyOf(buffer.position())
    }
}
