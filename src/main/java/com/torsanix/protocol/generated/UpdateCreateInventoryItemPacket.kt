/*
 * Holds fixed metadata for zerocoded message 267 and serializes it as nothing but that number in
 * four little-endian bytes.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

// Message number: 267
// Frequency: Low
data class UpdateCreateInventoryItemPacket(
    val messageName: String = "UpdateCreateInventoryItem",
    val messageNumber: Int = 267,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true,
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(0x0010B)
        // copyOf keeps only position() bytes, here four, so 0x10B (267) becomes 0B 01 00 00 rather
        // than 2048 bytes.
        return buffer.array().copyOf(buffer.position())
    }
}
