/*
 * Describes one low-frequency protocol message; serialize turns it into a four-byte array holding
 * only the message number, low byte first.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

// ChangeInventoryItemFlags packet
// Settings: Low frequency, Non-zero coded
data class ChangeInventoryItemFlagsPacket(
    val messageName: String = "ChangeInventoryItemFlags",
    val messageNumber: Int = 271,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {

    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048)
        buffer.order(ByteOrder.LITTLE_ENDIAN)

        // Message number
        buffer.putInt(271)

        // Returns a copy sized to the write position, so 271 yields exactly 0x0F 0x01 0x00 0x00.
        return buffer.array().copyOf(buffer.position())
    }
}
