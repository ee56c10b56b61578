/*
 * Describes one message with a data class whose serialize ignores its properties and emits a fixed
 * four-byte little-endian number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class GroupVoteHistoryRequestPacket(
    val messageName: String = "GroupVoteHistoryRequest",
    val messageNumber: Int = 361,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {

    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Message number
        // Little-endian order puts the low byte first, so 361 (0x169) is written as 69 01 00 00.
        buffer.putInt(361)

        // Truncate to actual size
        return buffer.array().copyOf(buffer.position())
    }

}
