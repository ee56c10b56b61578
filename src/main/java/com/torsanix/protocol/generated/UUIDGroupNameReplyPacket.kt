/*
 * Describes the UUIDGroupNameReply message by name, number, frequency and zerocoding flag, and
 * serializes it as its message number alone.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class UUIDGroupNameReplyPacket(
    val messageName: String = "UUIDGroupNameReply",
    val messageNumber: Int = 0x000000EE,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Encode UUIDGroupNameReplyPacket payload
        buf.putInt(0x000000EE)
        // Only the literal 0xEE is written, so the result is EE 00 00 00; copyOf drops the unused
        // buffer tail.
        return buf.array().copyOf(buf.position())
    }
}
