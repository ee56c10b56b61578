/*
 * Holds PlacesReply message metadata; serialize outputs a four-byte little-endian message number
 * and writes no body fields after it.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

// Message: PlacesReply

data class PlacesReplyPacket(
    val messageName: String = "PlacesReply",
    val messageNumber: Int = 0x0000001E,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)

        // Write message header
        buffer.putInt(0x0000001E)

        // Position is 4 after putInt, so the result is 1E 00 00 00 rather than 2048 bytes.
        return buffer.array().copyOf(buffer.position())
    }
}
