/*
 * Holds the Parcel Rename message's metadata; serialization emits only its message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Parcel Rename
 *
 * Message Number: 402
 * Frequency: Low
 * Zerocoded: false
 */
data class ParcelRenamePacket(
    val messageName: String = "ParcelRename",
    val messageNumber: Int = 402,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048)
        buffer.order(ByteOrder.LITTLE_ENDIAN)

        // Write message number (4 bytes)
        buffer.putInt(402)

        // 402 exceeds one byte, so little-endian order gives 92 01 00 00, trimmed from the
        // 2048-byte buffer.
        return buffer.array().copyOf(buffer.position())
    }
}
