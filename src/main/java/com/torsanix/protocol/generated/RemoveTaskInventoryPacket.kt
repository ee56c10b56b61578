/*
 * Encodes a RemoveTaskInventory message; serialize ignores every field, including isZerocoded, and
 * emits the same bytes on each call.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * RemoveTaskInventory - Low Frequency
 * Packet #287
 */
data class RemoveTaskInventoryPacket(
    val messageName: String = "RemoveTaskInventory",
    val messageNumber: Int = 287,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)

        // Message number (4 bytes)
        buffer.putInt(287)

        // Returns just the 4 written bytes of the 2048-byte buffer, so 287 gives 1F 01 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
