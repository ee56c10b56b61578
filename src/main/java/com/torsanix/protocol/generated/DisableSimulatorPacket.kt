/*
 * Holds the DisableSimulator message metadata and serializes it to the bare message number, with
 * no body fields.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * DisableSimulator Packet
 * Message Number: 152
 * Frequency: Low
 */
data class DisableSimulatorPacket(
    val messageName: String = "DisableSimulator",
    val messageNumber: Int = 152,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Little-endian order makes 152 come out as bytes 98 00 00 00.
        buffer.putInt(152) // Message number
        return buffer.array().copyOf(buffer.position())
    }
}
