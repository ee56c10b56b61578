/*
 * Serializes the message as nothing but its number, 311, written as a four-byte little-endian
 * integer.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/** MoneyTransferRequest message packet (#311) */
data class MoneyTransferRequestPacket(
    val messageName: String = "MoneyTransferRequest",
    val messageNumber: Int = 311,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(311)
        // The copy is cut to the four written bytes, so 311 (0x137) comes out as 37 01 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
