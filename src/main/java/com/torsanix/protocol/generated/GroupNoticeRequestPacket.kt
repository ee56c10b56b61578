/*
 * Carries fixed metadata for one message type and serializes nothing but the literal 60 in four
 * little-endian bytes.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class GroupNoticeRequestPacket(
    val messageName: String = "GroupNoticeRequest",
    val messageNumber: Int = 60,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false,
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(60)
        // Only the four bytes written are kept from the 2048-byte buffer, so the output is always
        // 3C 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
