/*
 * Encodes the LandStatReply message as a 4-byte little-endian message number, ignoring every
 * constructor field.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Message: LandStatReply (ID: 0x000001A6)
 * Frequency: Low
 */
data class LandStatReplyPacket(
    val messageName: String = "LandStatReply",
    val messageNumber: Int = 422,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)

        buffer.putInt(422)

        // putInt leaves position at 4, so only 4 bytes of the 2048-byte buffer are returned.
        return buffer.array().copyOf(buffer.position())
    }
}
