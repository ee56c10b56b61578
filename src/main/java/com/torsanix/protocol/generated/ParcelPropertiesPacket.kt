/*
 * Holds fixed defaults for this message; serialize returns a four-byte array with the message
 * number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class ParcelPropertiesPacket(
    val messageName: String = "ParcelProperties",
    val messageNumber: Int = 23,
    val frequency: String = "High",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        // The 2048-byte buffer is only scratch space; after one putInt its position is 4.
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(23)
        return buffer.array().copyOf(buffer.position())
    }
}
