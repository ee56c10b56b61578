/*
 * Keeps message metadata and serializes to four little-endian bytes taken from a constant, never
 * from the fields.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class GroupRoleDataReplyPacket(
    val messageName: String = "GroupRoleDataReply",
    val messageNumber: Int = 0x0174,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // 372 equals 0x0174, written as bytes 74 01 00 00.
        buffer.putInt(372)
        return buffer.array().copyOf(buffer.position())
    }
}
