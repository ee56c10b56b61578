/*
 * Serializes a message to its four-byte little-endian number with no body.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * RemoveInventoryItem
 * Message #270
 * Frequency: Low
 */
data class RemoveInventoryItemPacket(
    val messageName: String = "RemoveInventoryItem",
    val messageNumber: Int = 270,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(270)
        // copyOf keeps only the 4 written bytes of the 2048-byte buffer, giving 0E 01 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
