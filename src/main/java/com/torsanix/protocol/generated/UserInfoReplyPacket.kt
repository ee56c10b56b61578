/*
 * Holds fixed metadata for the UserInfoReply message, and serialize emits only its message number
 * as four little-endian bytes.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class UserInfoReplyPacket(
    val messageName: String = "UserInfoReply",
    val messageNumber: Int = 400,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Little-endian order puts the low byte first: 400 is 0x190, giving 90 01 00 00.
        buffer.putInt(400)
        return buffer.array().copyOf(buffer.position())
    }
}
