/*
 * Models the AgentUpdate message, whose bytes are just its message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Agent update
 */
data class AgentUpdatePacket(
    val messageName: String = "AgentUpdate",
    val messageNumber: Int = 4,
    val frequency: String = "High",
    val isZerocoded: Boolean = true
) {
    /**
     * Writes 4 low byte first, so the result is 04 00 00 00.
     */
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        
        // Message number
        buffer.putInt(4)
        
        // Only the written bytes survive the copy, not all 2048.
        return buffer.array().copyOf(buffer.position())
    }
}
