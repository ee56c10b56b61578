/*
 * Produces a wire form holding only the message number in four bytes, with no body fields.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * RemoveInventoryObjects
 * Message #284
 * Frequency: Low
 */
data class RemoveInventoryObjectsPacket(
    val messageName: String = "RemoveInventoryObjects",
    val messageNumber: Int = 284,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // 284 is 0x11C, so little-endian order writes the bytes 1C 01 00 00.
        buffer.putInt(284)
        return buffer.array().copyOf(buffer.position())
    }
}
