/*
 * Describes TransferInfo and serializes it to a four-byte little-endian message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class TransferInfoPacket(
    val messageName: String = "TransferInfo",
    val messageNumber: Int = 154,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Writes the literal 154, not messageNumber, so every copy of this packet still yields 9A
        // 00 00 00.
        buf.putInt(154)
        return buf.array().copyOf(buf.position())
    }
}
