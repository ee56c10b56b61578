/*
 * Holds metadata for message 387, which is flagged zerocoded, and serializes to just the number
 * 387.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Message #387 (low frequency, zerocoded)
 */
data class AgentDataUpdatePacket(
    val messageName: String = "AgentDataUpdate",
    val messageNumber: Int = 387,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(387)
        // Only four bytes come back, 83 01 00 00, and the isZerocoded flag does not change them.
        return buffer.array().copyOf(buffer.position())
    }
}
