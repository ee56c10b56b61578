/*
 * Holds descriptive fields for one message type, and serialize emits only the literal 61 as a
 * four-byte little-endian integer.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class GroupNoticeAddPacket(
    val messageName: String = "GroupNoticeAdd",
    val messageNumber: Int = 61,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false,
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(61)
        // The result is always four bytes, since only putInt advanced the position: 61 becomes 3D
        // 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
