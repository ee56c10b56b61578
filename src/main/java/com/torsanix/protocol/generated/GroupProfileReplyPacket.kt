/*
 * Holds one message's metadata; serialize emits only a four-byte little-endian code.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class GroupProfileReplyPacket(
    val messageName: String = "GroupProfileReply",
    val messageNumber: Int = 0x0160,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(352)
        // Trims the 2048-byte buffer to the 4 written bytes: 352 becomes 60 01 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
