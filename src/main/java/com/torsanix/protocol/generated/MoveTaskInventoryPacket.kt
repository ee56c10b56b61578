/*
 * Serializes the message as nothing but its number, 288, written as a four-byte little-endian
 * integer.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/** MoveTaskInventory message packet (#288) */
data class MoveTaskInventoryPacket(
    val messageName: String = "MoveTaskInventory",
    val messageNumber: Int = 288,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(288)
        // Only the four written bytes are returned, so 288 (0x120) becomes 20 01 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
