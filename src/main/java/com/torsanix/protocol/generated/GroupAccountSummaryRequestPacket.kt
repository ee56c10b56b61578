/*
 * Carries fixed metadata for message 353; serialize produces a 4-byte little-endian encoding of
 * the literal 353, ignoring the constructor values.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * GroupAccountSummaryRequest packet
 * Message #353 - Frequency: Low
 * Zerocoded: true
 */
data class GroupAccountSummaryRequestPacket(
    val messageName: String = "GroupAccountSummaryRequest",
    val messageNumber: Int = 353,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    /**
     * Serialize this packet to a byte array
     */
    fun serialize(): ByteArray {
        // Little-endian order stores 353 (0x0161) as 61 01 00 00, starting with the low byte.
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        
        // Write message number
        buffer.putInt(353)
        
        // Copying up to position returns 4 bytes; returning the array itself would add 2044
        // trailing zero bytes.
        return buffer.array().copyOf(buffer.position())
    }
}
