/*
 * Describes the TransferInventoryAck message; serializing yields only its four-byte little-endian
 * message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class TransferInventoryAckPacket(
    val messageName: String = "TransferInventoryAck",
    val messageNumber: Int = 296,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buf.putInt(296)
        // Returns 4 bytes, with 296 encoded as 28 01 00 00.
        return buf.array().copyOf(buf.position())
    }
}
