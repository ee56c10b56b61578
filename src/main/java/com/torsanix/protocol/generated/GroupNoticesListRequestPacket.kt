/*
 * Describes one message type through default-valued fields, and serialize writes only the literal
 * 58 as a four-byte little-endian integer.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class GroupNoticesListRequestPacket(
    val messageName: String = "GroupNoticesListRequest",
    val messageNumber: Int = 58,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false,
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(58)
        // The copy stops at the buffer position, giving four bytes: 58 (0x3A) serializes as 3A 00
        // 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
