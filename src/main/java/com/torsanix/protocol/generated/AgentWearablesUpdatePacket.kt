/*
 * Holds the AgentWearablesUpdate metadata; serialize writes only the message number, as four
 * little-endian bytes.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Message #382 | Frequency: Low | Zerocoded: Yes
 */
data class AgentWearablesUpdatePacket(
    val messageName: String = "AgentWearablesUpdate",
    val messageNumber: Int = 382,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buf.putInt(382)
        // The literal 382 is written as 7E 01 00 00, and copyOf(position) cuts away the unused
        // rest of the buffer.
        return buf.array().copyOf(buf.position())
    }
}
