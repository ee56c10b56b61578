/*
 * Holds the Parcel Return Objects message's metadata; serialization emits only its message number
 * as four bytes.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Parcel Return Objects
 *
 * Message Number: 199
 * Frequency: Low
 * Zerocoded: true
 */
data class ParcelReturnObjectsPacket(
    val messageName: String = "ParcelReturnObjects",
    val messageNumber: Int = 199,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048)
        buffer.order(ByteOrder.LITTLE_ENDIAN)

        // Write message number (4 bytes)
        buffer.putInt(199)

        // Returns just the bytes written, so 199 serializes to C7 00 00 00 regardless of the
        // buffer's 2048 capacity.
        return buffer.array().copyOf(buffer.position())
    }
}
