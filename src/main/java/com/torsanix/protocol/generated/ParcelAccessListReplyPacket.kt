/*
 * Describes the ParcelAccessListReply message and serializes it as its message number alone.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * ParcelAccessListReply message packet.
 * Frequency: Low
 * Encoding: zerocoded
 */
data class ParcelAccessListReplyPacket(
    val messageName: String = "ParcelAccessListReply",
    val messageNumber: Int = 216,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)

        // Message number
        buffer.putInt(216)

        // Trims the 2048-byte buffer to the four bytes written, so the result is always D8 00 00
        // 00 for 216, whatever values the constructor received.
        return buffer.array().copyOf(buffer.position())
    }
}
