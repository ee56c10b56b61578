/*
 * Holds RequestTaskInventory metadata, and serialize writes only the message number, least
 * significant byte first.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Message #289 Low */
data class RequestTaskInventoryPacket(
    val messageName: String = "RequestTaskInventory",
    val messageNumber: Int = 289,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false,
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // 289 (0x121) is written as 21 01 00 00, low byte first.
        buffer.putInt(289)
        return buffer.array().copyOf(buffer.position())
    }
}
