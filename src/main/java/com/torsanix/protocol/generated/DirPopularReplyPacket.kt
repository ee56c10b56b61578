/*
 * Describes the DirPopularReply message as a data class whose serialize method emits only its
 * four-byte message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * DirPopularReply Packet
 * Message Number: 53
 * Frequency: Low
 */
data class DirPopularReplyPacket(
    val messageName: String = "DirPopularReply",
    val messageNumber: Int = 53,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(53) // Message number
        // Trimming the copy to the buffer position yields exactly 4 bytes, 35 00 00 00 for 53.
        return buffer.array().copyOf(buffer.position())
    }
}
