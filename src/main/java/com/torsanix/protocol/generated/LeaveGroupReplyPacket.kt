/*
 * Serializes LeaveGroupReply to its 4-byte little-endian message number alone, so two instances
 * with different fields give equal output.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Message: LeaveGroupReply (ID: 0x0000015C)
 * Frequency: Low
 */
data class LeaveGroupReplyPacket(
    val messageName: String = "LeaveGroupReply",
    val messageNumber: Int = 348,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)

        buffer.putInt(348)

        // Position is 4 here, so the copy drops the 2044 unused buffer bytes.
        return buffer.array().copyOf(buffer.position())
    }
}
