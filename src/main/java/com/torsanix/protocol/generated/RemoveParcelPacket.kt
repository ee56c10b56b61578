/*
 * Encodes a RemoveParcel message as bytes; the constructor fields only describe it, and serialize
 * never reads them.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * RemoveParcel - Low Frequency
 * Packet #222
 */
data class RemoveParcelPacket(
    val messageName: String = "RemoveParcel",
    val messageNumber: Int = 222,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        // Little-endian order puts the low byte first, so 222 is written as DE 00 00 00.
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)

        // Message number (4 bytes)
        buffer.putInt(222)

        return buffer.array().copyOf(buffer.position())
    }
}
