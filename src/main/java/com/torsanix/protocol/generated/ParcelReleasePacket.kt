/*
 * Holds the Parcel Release message's metadata and serializes it to a four-byte little-endian
 * message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Parcel Release
 *
 * Message Number: 212
 * Frequency: Low
 * Zerocoded: false
 */
data class ParcelReleasePacket(
    val messageName: String = "ParcelRelease",
    val messageNumber: Int = 212,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048)
        buffer.order(ByteOrder.LITTLE_ENDIAN)

        // Write message number (4 bytes)
        buffer.putInt(212)

        // Copies only up to position, dropping the unused buffer space; 212 yields D4 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
