/*
 * Serializes the message as nothing but its number, 268, written as a four-byte little-endian
 * integer.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/** MoveInventoryItem message packet (#268) */
data class MoveInventoryItemPacket(
    val messageName: String = "MoveInventoryItem",
    val messageNumber: Int = 268,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(268)
        // The copy is cut to the buffer's position, so 268 (0x10C) comes out as 0C 01 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
