/*
 * Models the AgentSit message and serializes it as its bare message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Sit agent
 */
data class AgentSitPacket(
    val messageName: String = "AgentSit",
    val messageNumber: Int = 7,
    val frequency: String = "High",
    val isZerocoded: Boolean = false
) {
    /**
     * The four bytes are 07 00 00 00, low byte first.
     */
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        
        // Message number
        buffer.putInt(7)
        
        // Drops the unused rest of the 2048-byte buffer.
        return buffer.array().copyOf(buffer.position())
    }
}
