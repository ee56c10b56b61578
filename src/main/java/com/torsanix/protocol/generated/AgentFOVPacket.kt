/*
 * Describes message 82 and serializes it to the four little-endian bytes of that number alone.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class AgentFOVPacket(
    val messageName: String = "AgentFOV",
    val messageNumber: Int = 82,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buf.putInt(82)// msg num
        // After the single putInt, position() is 4, so only those bytes are copied.
        return buf.array().copyOf(buf.position())
    }
}
