/*
 * Carries constant metadata for one message kind, and serialization emits only the message number
 * in little-endian order.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * ParcelDwellRequest
 * Message #218, Frequency: Low, ZeroCoded: false
 */
data class ParcelDwellRequestPacket(
    val messageName: String = "ParcelDwellRequest",
    val messageNumber: Int = 218,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(218)

        // Trims the 2048-byte scratch buffer to position 4, so the result is always four bytes.
        return buffer.array().copyOf(buffer.position())
    }
}
