/*
 * Describes TransferInventory; its fields are not read when it is serialized to a four-byte
 * message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class TransferInventoryPacket(
    val messageName: String = "TransferInventory",
    val messageNumber: Int = 295,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buf.putInt(295)
        // Copies out the 4 written bytes, so 295 becomes 27 01 00 00.
        return buf.array().copyOf(buf.position())
    }
}
