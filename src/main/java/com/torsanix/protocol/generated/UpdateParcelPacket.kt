/*
 * Describes one protocol message with fixed values; serialize() writes only its number, so every
 * call gives the same four bytes.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * UpdateParcel - Message #221 (0xdd), Frequency: Low
 */
data class UpdateParcelPacket(
    val messageName: String = "UpdateParcel",
    val messageNumber: Int = 221,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true

) {
    /**
     * Serialize this packet to a byte array
     */
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).apply { order(ByteOrder.LITTLE_ENDIAN) }

            // 221 (0xdd) becomes DD 00 00 00 in little-endian order.
            buffer.putInt(221)

        return buffer.array().copyOf(buffer.position())
    }
}
