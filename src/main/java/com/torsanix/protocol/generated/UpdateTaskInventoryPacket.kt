/*
 * Carries constant metadata for a protocol message; serialize() writes the message number but not
 * the name, frequency or flag.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * UpdateTaskInventory - Message #286 (0x11e), Frequency: Low
 */
data class UpdateTaskInventoryPacket(
    val messageName: String = "UpdateTaskInventory",
    val messageNumber: Int = 286,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true

) {
    /**
     * Serialize this packet to a byte array
     */
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).apply { order(ByteOrder.LITTLE_ENDIAN) }

            buffer.putInt(286)

        // Only position() bytes are returned, so 286 (0x11e) yields 1E 01 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
