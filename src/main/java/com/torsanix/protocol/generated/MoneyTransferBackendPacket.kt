/*
 * Serializes the message as nothing but its number, 312, written as a four-byte little-endian
 * integer.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/** MoneyTransferBackend message packet (#312) */
data class MoneyTransferBackendPacket(
    val messageName: String = "MoneyTransferBackend",
    val messageNumber: Int = 312,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(312)
        // The copy stops at the buffer's position and leaves out the unwritten rest of the 2048
        // bytes, so the result is exactly 38 01 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
