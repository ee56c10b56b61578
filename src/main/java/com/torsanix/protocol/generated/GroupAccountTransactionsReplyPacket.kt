/*
 * Carries fixed metadata for message 358; serialize outputs only the literal 358 as a 4-byte
 * little-endian int, so the constructor fields never reach the bytes.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * GroupAccountTransactionsReply packet
 * Message #358 - Frequency: Low
 * Zerocoded: true
 */
data class GroupAccountTransactionsReplyPacket(
    val messageName: String = "GroupAccountTransactionsReply",
    val messageNumber: Int = 358,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    /**
     * Serialize this packet to a byte array
     */
    fun serialize(): ByteArray {
        // Little-endian order means 358 (0x0166) becomes 66 01 00 00 on output.
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        
        // Write message number
        buffer.putInt(358)
        
        // The result is cut to position, which putInt has advanced to 4, so the caller gets a
        // 4-byte array.
        return buffer.array().copyOf(buffer.position())
    }
}
