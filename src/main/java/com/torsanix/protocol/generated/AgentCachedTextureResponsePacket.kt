/*
 * Holds metadata for message 385, whose serialized form is a single four-byte little-endian
 * integer.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Message #385 (low frequency)
 */
data class AgentCachedTextureResponsePacket(
    val messageName: String = "AgentCachedTextureResponse",
    val messageNumber: Int = 385,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(385)
        // The result is always 81 01 00 00, and the bytes past position() in the 2048-byte buffer
        // are discarded.
        return buffer.array().copyOf(buffer.position())
    }
}
