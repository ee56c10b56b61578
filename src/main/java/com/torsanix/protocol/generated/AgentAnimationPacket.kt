/*
 * Carries constant metadata for message 5 and serializes to nothing but that number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Message #5 (high frequency)
 */
data class AgentAnimationPacket(
    val messageName: String = "AgentAnimation",
    val messageNumber: Int = 5,
    val frequency: String = "High",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // The little-endian putInt writes 5 as 05 00 00 00, whatever the properties hold.
        buffer.putInt(5)
        return buffer.array().copyOf(buffer.position())
    }
}
