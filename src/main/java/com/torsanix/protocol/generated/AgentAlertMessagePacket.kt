/*
 * Holds fixed metadata for message 135, and serialize emits only that number as four little-endian
 * bytes.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Message #135 (low frequency)
 */
data class AgentAlertMessagePacket(
    val messageName: String = "AgentAlertMessage",
    val messageNumber: Int = 135,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(135)
        // Copying up to position() yields 87 00 00 00 and drops the unused tail of the buffer.
        return buffer.array().copyOf(buffer.position())
    }
}
