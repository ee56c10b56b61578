/*
 * Describes the Parcel Properties Update message and serializes it as a bare four-byte message
 * number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Parcel Properties Update
 *
 * Message Number: 198
 * Frequency: Low
 * Zerocoded: true
 */
data class ParcelPropertiesUpdatePacket(
    val messageName: String = "ParcelPropertiesUpdate",
    val messageNumber: Int = 198,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048)
        // Must come before putInt, because ByteBuffer defaults to big-endian, which would write 00
        // 00 00 C6 instead.
        buffer.order(ByteOrder.LITTLE_ENDIAN)

        // Write message number (4 bytes)
        buffer.putInt(198)

        // Trims the 2048-byte backing array to the 4 bytes written, so 198 comes out as C6 00 00
        // 00.
        return buffer.array().copyOf(buffer.position())
    }
}
