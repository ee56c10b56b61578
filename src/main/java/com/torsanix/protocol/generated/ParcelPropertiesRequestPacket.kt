/*
 * Holds fixed message defaults; serialize returns only the message number as a four-byte array.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class ParcelPropertiesRequestPacket(
    val messageName: String = "ParcelPropertiesRequest",
    val messageNumber: Int = 11,
    val frequency: String = "Medium",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Written little-endian, 11 becomes 0B 00 00 00, so the result is always exactly 4 bytes.
        buffer.putInt(11)
        return buffer.array().copyOf(buffer.position())
    }
}
