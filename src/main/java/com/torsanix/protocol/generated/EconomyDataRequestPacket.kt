/*
 * Represents EconomyDataRequest, whose serialized form is just its message number encoded as a
 * little-endian 32-bit integer.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * EconomyDataRequest Packet
 * Message Number: 24
 * Frequency: Low
 */
data class EconomyDataRequestPacket(
    val messageName: String = "EconomyDataRequest",
    val messageNumber: Int = 24,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Writes 24 as 18 00 00 00, and those four bytes are the entire result.
        buffer.putInt(24) // Message number
        return buffer.array().copyOf(buffer.position())
    }
}
