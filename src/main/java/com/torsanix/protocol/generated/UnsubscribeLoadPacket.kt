/*
 * Holds fixed metadata for message 8 and serializes it as just that number, written as a four-byte
 * little-endian int with no body.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

// Message number: 8
// Frequency: Low
data class UnsubscribeLoadPacket(
    val messageName: String = "UnsubscribeLoad",
    val messageNumber: Int = 8,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false,
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        // The constant is written, not messageNumber, so the output is always 08 00 00 00.
        buffer.putInt(0x00008)
        return buffer.array().copyOf(buffer.position())
    }
}
