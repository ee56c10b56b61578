/*
 * Carries fixed metadata for message 354; serialize writes just the literal 354 as a 4-byte
 * little-endian int, so changing messageNumber does not change the output.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * GroupAccountSummaryReply packet
 * Message #354 - Frequency: Low
 * Zerocoded: true
 */
data class GroupAccountSummaryReplyPacket(
    val messageName: String = "GroupAccountSummaryReply",
    val messageNumber: Int = 354,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    /**
     * Serialize this packet to a byte array
     */
    fun serialize(): ByteArray {
        // With little-endian order, 354 (0x0162) is laid down as 62 01 00 00, least significant
        // byte first.
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        
        // Write message number
        buffer.putInt(354)
        
        // Position is 4 after putInt, so copyOf returns exactly those bytes and omits the
        // unwritten remainder.
        return buffer.array().copyOf(buffer.position())
    }
}
