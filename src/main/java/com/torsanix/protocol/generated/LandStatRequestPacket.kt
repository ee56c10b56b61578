/*
 * Produces the LandStatRequest wire bytes, which hold only the message number and no data from the
 * constructor fields.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Message: LandStatRequest (ID: 0x000001A5)
 * Frequency: Low
 */
data class LandStatRequestPacket(
    val messageName: String = "LandStatRequest",
    val messageNumber: Int = 421,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)

        // Writes the literal 421, not the messageNumber field, giving the bytes 0xA5 0x01 0x00
        // 0x00.
        buffer.putInt(421)

        return buffer.array().copyOf(buffer.position())
    }
}
