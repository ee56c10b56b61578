/*
 * Holds one message's name, number, frequency and zerocoded flag, while serialize writes only a
 * four-byte little-endian message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class GroupTitlesReplyPacket(
    val messageName: String = "GroupTitlesReply",
    val messageNumber: Int = 376,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {

    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Message number
        buffer.putInt(376)

        // Position is 4 after putInt, so 376 is returned as the bytes 78 01 00 00.
        // Truncate to actual size
        return buffer.array().copyOf(buffer.position())
    }

}
