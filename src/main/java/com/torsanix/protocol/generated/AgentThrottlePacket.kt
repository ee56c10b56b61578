/*
 * Models the AgentThrottle message, serialized to its message number and nothing else.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Agent throttle
 */
data class AgentThrottlePacket(
    val messageName: String = "AgentThrottle",
    val messageNumber: Int = 81,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    /**
     * Produces 81 as a little-endian int: 51 00 00 00.
     */
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        
        // Message number
        buffer.putInt(81)
        
        // Copying up to position returns exactly four bytes.
        return buffer.array().copyOf(buffer.position())
    }
}
