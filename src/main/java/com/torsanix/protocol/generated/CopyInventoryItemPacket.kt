/*
 * Describes the CopyInventoryItem message and turns it into bytes. serialize writes nothing but
 * the message number as four little-endian bytes, and returns those four bytes with no body.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * CopyInventoryItem packet
 * Frequency: Low
 */
data class CopyInventoryItemPacket(
    val messageName: String = "CopyInventoryItem",
    val messageNumber: Int = 269,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true,
) {
    /**
     * Serialize this packet to byte array
     */
    fun serialize(): ByteArray {
        // Little-endian order makes 269 (0x10D) come out as bytes 0D 01 00 00. Only the first four
        // of the 2048 bytes are ever filled.
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)

        // Write message number (4 bytes)
        buffer.putInt(269)

        // Trim buffer to actual size
        return buffer.array().copyOf(buffer.position())
    }
}
