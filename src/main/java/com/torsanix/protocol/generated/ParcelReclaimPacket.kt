/*
 * Describes the Parcel Reclaim message and serializes it as nothing but its four-byte message
 * number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Parcel Reclaim
 *
 * Message Number: 208
 * Frequency: Low
 * Zerocoded: false
 */
data class ParcelReclaimPacket(
    val messageName: String = "ParcelReclaim",
    val messageNumber: Int = 208,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048)
        // Set before writing, since ByteBuffer defaults to big-endian; here 208 becomes D0 00 00
        // 00.
        buffer.order(ByteOrder.LITTLE_ENDIAN)

        // Write message number (4 bytes)
        buffer.putInt(208)

        return buffer.array().copyOf(buffer.position())
    }
}
