/*
 * Describes the MuteListRequest message with fixed metadata defaults; serialize emits only its
 * number as a four-byte int.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class MuteListRequestPacket(
    val messageName: String = "MuteListRequest",
    val messageNumber: Int = 262,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        // Little-endian order puts the low byte first, so 262 becomes 06 01 00 00.
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Header with message number
        buffer.putInt(262)

        // Extract byte array directly from the buffer
        return buffer.array().copyOf(buffer.position())
    }
}
