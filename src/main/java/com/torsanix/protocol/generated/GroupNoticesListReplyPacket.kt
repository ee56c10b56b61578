/*
 * Describes one message type through default-valued fields, and serialize turns it into just the
 * literal 59 as a little-endian int.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class GroupNoticesListReplyPacket(
    val messageName: String = "GroupNoticesListReply",
    val messageNumber: Int = 59,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false,
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(59)
        // Trimming the array to the buffer position leaves exactly four bytes: 59 (0x3B) becomes
        // 3B 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
