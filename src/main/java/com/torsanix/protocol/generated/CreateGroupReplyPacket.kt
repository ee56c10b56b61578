/*
 * Describes the CreateGroupReply message. serialize turns it into a four-byte array that holds
 * only its little-endian message number, and nothing else of the data class goes into the output.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * CreateGroupReply packet
 * Frequency: Low
 */
data class CreateGroupReplyPacket(
    val messageName: String = "CreateGroupReply",
    val messageNumber: Int = 340,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false,
) {
    /**
     * Serialize this packet to byte array
     */
    fun serialize(): ByteArray {
        // With little-endian order, 340 (0x154) is written as 54 01 00 00. copyOf then cuts the
        // 2048-byte array down to those four bytes.
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)

        // Write message number (4 bytes)
        buffer.putInt(340)

        // Trim buffer to actual size
        return buffer.array().copyOf(buffer.position())
    }
}
