/*
 * Holds fixed descriptive values for one protocol message and serializes it to bytes that carry
 * just its number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * UpdateInventoryItem - Message #266 (0x10a), Frequency: Low
 */
data class UpdateInventoryItemPacket(
    val messageName: String = "UpdateInventoryItem",
    val messageNumber: Int = 266,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true

) {
    /**
     * Serialize this packet to a byte array
     */
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).apply { order(ByteOrder.LITTLE_ENDIAN) }

            // Little-endian order puts 266 (0x10a) on the wire as 0A 01 00 00.
            buffer.putInt(266)

        return buffer.array().copyOf(buffer.position())
    }
}
