/*
 * Models the EjectGroupMemberReply message: serialize encodes only its message number and drops
 * the unused rest of the 2048-byte buffer.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * EjectGroupMemberReply Packet
 * Message Number: 346
 * Frequency: Low
 */
data class EjectGroupMemberReplyPacket(
    val messageName: String = "EjectGroupMemberReply",
    val messageNumber: Int = 346,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // 346 is 0x15A, so little-endian order yields 5A 01 00 00.
        buffer.putInt(346) // Message number
        return buffer.array().copyOf(buffer.position())
    }
}
