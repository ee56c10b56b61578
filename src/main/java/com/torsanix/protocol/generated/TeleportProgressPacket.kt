/*
 * Serializes a TeleportProgress message as nothing but its message number, written as four
 * little-endian bytes.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class TeleportProgressPacket(
    val messageName: String = "TeleportProgress",
    val messageNumber: Int = 66,
    val frequency: String = "Low",  // Frequency: Low
    val isZerocoded: Boolean = false
) {

    /**
     * Serialize packet to byte array
     */
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)

        // Message number (4 bytes)
        buffer.putInt(66)

        // Copying only up to the position drops the unwritten rest of the 2048-byte buffer, so the
        // result is always 42 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
