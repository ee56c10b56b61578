/*
 * Carries fixed metadata for message 356; serialize emits only the message number as a 4-byte
 * little-endian int, writing the literal 356 rather than reading the messageNumber field.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * GroupAccountDetailsReply packet
 * Message #356 - Frequency: Low
 * Zerocoded: true
 */
data class GroupAccountDetailsReplyPacket(
    val messageName: String = "GroupAccountDetailsReply",
    val messageNumber: Int = 356,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    /**
     * Serialize this packet to a byte array
     */
    fun serialize(): ByteArray {
        // Little-endian order puts the low byte first, so 356 (0x0164) is written as 64 01 00 00.
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        
        // Write message number
        buffer.putInt(356)
        
        // After the single putInt, position is 4, so the copy drops the 2044 unused zero bytes.
        return buffer.array().copyOf(buffer.position())
    }
}
