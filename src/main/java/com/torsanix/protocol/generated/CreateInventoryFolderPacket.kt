/*
 * Describes the CreateInventoryFolder message. serialize writes its message number into a
 * little-endian buffer, and the result is always four bytes, because no other field is written
 * after the number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * CreateInventoryFolder packet
 * Frequency: Low
 */
data class CreateInventoryFolderPacket(
    val messageName: String = "CreateInventoryFolder",
    val messageNumber: Int = 273,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false,
) {
    /**
     * Serialize this packet to byte array
     */
    fun serialize(): ByteArray {
        // With little-endian order, 273 (0x111) is stored as 11 01 00 00. The remaining capacity
        // stays unused and is dropped when the array is copied to the buffer's position.
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)

        // Write message number (4 bytes)
        buffer.putInt(273)

        // Trim buffer to actual size
        return buffer.array().copyOf(buffer.position())
    }
}
