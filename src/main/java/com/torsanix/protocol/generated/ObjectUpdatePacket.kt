/*
 * Describes the ObjectUpdate message and serializes it; serialize writes the literal 12 rather
 * than reading messageNumber, and no other property reaches the bytes.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Generated packet: ObjectUpdate
 */
data class ObjectUpdatePacket(
    val messageName: String = "ObjectUpdate",
    val messageNumber: Int = 12,
    val frequency: String = "High",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(12)
        // Copying up to position() cuts the 2048-byte buffer down to the four bytes written, so 12
        // comes out little-endian as 0C 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
