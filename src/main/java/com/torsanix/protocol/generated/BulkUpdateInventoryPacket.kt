/*
 * Describes one low-frequency protocol message and turns it into bytes; serialize writes only the
 * four-byte message number, in little-endian order.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

// BulkUpdateInventory packet
// Settings: Low frequency, Zero coded
data class BulkUpdateInventoryPacket(
    val messageName: String = "BulkUpdateInventory",
    val messageNumber: Int = 281,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {

    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048)
        buffer.order(ByteOrder.LITTLE_ENDIAN)

        // Message number
        buffer.putInt(281)

        // Copies out only the bytes written, so 281 comes back as four bytes: 0x19 0x01 0x00 0x00.
        return buffer.array().copyOf(buffer.position())
    }
}
