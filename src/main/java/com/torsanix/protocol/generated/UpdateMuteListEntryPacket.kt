/*
 * Holds fixed descriptive values for one protocol message and serializes it to bytes that carry
 * just its number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * UpdateMuteListEntry - Message #263 (0x107), Frequency: Low
 */
data class UpdateMuteListEntryPacket(
    val messageName: String = "UpdateMuteListEntry",
    val messageNumber: Int = 263,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false

) {
    /**
     * Serialize this packet to a byte array
     */
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).apply { order(ByteOrder.LITTLE_ENDIAN) }

            buffer.putInt(263)

        // Copying up to position() trims the 2048-byte buffer to the four bytes written.
        return buffer.array().copyOf(buffer.position())
    }
}
