/*
 * Describes the RezObject message and encodes it as a payload holding only its 4-byte message
 * number, with no body fields.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Auto-generated protocol packet for RezObject
 * Message ID: 293
 */
data class RezObjectPacket(
    val messageName: String = "RezObject",
    val messageNumber: Int = 293,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(293)
        // copyOf trims the 2048-byte buffer to the 4 bytes written, so 293 comes out little-endian
        // as 25 01 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
