/*
 * Models the AgentSetAppearance message, whose serialized form holds only its message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Set agent appearance
 */
data class AgentSetAppearancePacket(
    val messageName: String = "AgentSetAppearance",
    val messageNumber: Int = 84,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    /**
     * Writes 84 little-endian, giving 54 00 00 00; the other properties are not written.
     */
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        
        // Message number
        buffer.putInt(84)
        
        // copyOf up to position keeps just those four bytes.
        return buffer.array().copyOf(buffer.position())
    }
}
