/*
 * Describes message 384 through default-valued properties, which serialize ignores when it writes
 * the constant number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Message #384 (low frequency)
 */
data class AgentCachedTexturePacket(
    val messageName: String = "AgentCachedTexture",
    val messageNumber: Int = 384,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(384)
        // For 384 (0x180), the four returned bytes are 80 01 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
