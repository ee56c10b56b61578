/*
 * Describes one protocol message by name, number and settings; serialize produces only the message
 * number as a four-byte little-endian array.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

// BuyObjectInventory packet
// Settings: Low frequency, Zero coded
data class BuyObjectInventoryPacket(
    val messageName: String = "BuyObjectInventory",
    val messageNumber: Int = 103,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {

    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048)
        buffer.order(ByteOrder.LITTLE_ENDIAN)

        // Message number
        buffer.putInt(103)

        // Trimming to position drops the unused rest of the 2048-byte buffer, so 103 comes back as
        // 0x67 0x00 0x00 0x00.
        return buffer.array().copyOf(buffer.position())
    }
}
