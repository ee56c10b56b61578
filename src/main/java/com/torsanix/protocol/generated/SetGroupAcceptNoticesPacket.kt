/*
 * Produces the wire bytes for this message: serialize writes only the message number into a
 * scratch buffer and returns the written prefix.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * SetGroupAcceptNotices
 * Message Number: 0x00000172
 * Frequency: Low
 * ZeroCoded: false
 */
data class SetGroupAcceptNoticesPacket(
    val messageName: String = "SetGroupAcceptNotices",
    val messageNumber: Int = 0x00000172,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        
        // Message number
        buffer.putInt(0x00000172)
        
        // Copying up to position 4 makes every result exactly four bytes.
        return buffer.array().copyOf(buffer.position())
    }
}
