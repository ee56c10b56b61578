/*
 * Serializes a TeleportStart message as only its message number, put into a little-endian buffer
 * as four bytes.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class TeleportStartPacket(
    val messageName: String = "TeleportStart",
    val messageNumber: Int = 73,
    val frequency: String = "Low",  // Frequency: Low
    val isZerocoded: Boolean = false
) {

    /**
     * Serialize packet to byte array
     */
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)

        // Message number (4 bytes)
        buffer.putInt(73)

        // Copying up to the position discards the untouched tail of the 2048-byte buffer, so the
        // output is always 49 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
