/*
 * Describes the PickInfoUpdate message with its number, frequency and zerocoding flag, and encodes
 * it as a bare four-byte little-endian header.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

// Message: PickInfoUpdate

data class PickInfoUpdatePacket(
    val messageName: String = "PickInfoUpdate",
    val messageNumber: Int = 0x000000B9,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)

        // Write message header
        buffer.putInt(0x000000B9)

        // Trims the 2048-byte buffer to the bytes written, so 0xB9 yields exactly B9 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
