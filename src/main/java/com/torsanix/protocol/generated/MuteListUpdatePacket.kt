/*
 * Holds MuteListUpdate message metadata and serializes it to a four-byte header carrying only the
 * message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class MuteListUpdatePacket(
    val messageName: String = "MuteListUpdate",
    val messageNumber: Int = 318,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Header with message number
        buffer.putInt(318)

        // Extract byte array directly from the buffer
        // The copy keeps just the bytes before position, four here, giving 3E 01 00 00 for 318.
        return buffer.array().copyOf(buffer.position())
    }
}
