/*
 * Holds the metadata for one message and serializes just its message number as four little-endian
 * bytes, taken from a fixed 2048-byte scratch buffer.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class GroupVoteHistoryItemReplyPacket(
    val messageName: String = "GroupVoteHistoryItemReply",
    val messageNumber: Int = 362,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {

    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Message number
        buffer.putInt(362)

        // The backing array holds 2048 bytes, but position is 4, so 362 returns 6A 01 00 00.
        // Truncate to actual size
        return buffer.array().copyOf(buffer.position())
    }

}
