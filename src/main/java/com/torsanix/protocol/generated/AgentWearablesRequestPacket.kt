/*
 * Models the AgentWearablesRequest message and serializes only its message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Request agent wearables
 */
data class AgentWearablesRequestPacket(
    val messageName: String = "AgentWearablesRequest",
    val messageNumber: Int = 381,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    /**
     * 381 is 0x17D, so little-endian output is 7D 01 00 00.
     */
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        
        // Message number
        buffer.putInt(381)
        
        // Trims the buffer to the four written bytes.
        return buffer.array().copyOf(buffer.position())
    }
}
