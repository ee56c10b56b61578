/*
 * Encodes the MultipleObjectUpdate message as only its message number, written as a four-byte
 * little-endian int.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class MultipleObjectUpdatePacket(
    val messageName: String = "MultipleObjectUpdate",
    val messageNumber: Int = 2,
    val frequency: String = "Medium",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Header with message number
        buffer.putInt(2)

        // Extract byte array directly from the buffer
        // Position is 4 after putInt, so 2 yields the four bytes 02 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
