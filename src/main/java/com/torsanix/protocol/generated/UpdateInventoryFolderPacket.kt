/*
 * Holds fixed metadata for message 274 and serializes it as only that number, written as a
 * four-byte little-endian int.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

// Message number: 274
// Frequency: Low
data class UpdateInventoryFolderPacket(
    val messageName: String = "UpdateInventoryFolder",
    val messageNumber: Int = 274,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false,
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048)
        // Little-endian puts the low byte first, so 274 (0x112) becomes 12 01 00 00.
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(0x00112)
        return buffer.array().copyOf(buffer.position())
    }
}
