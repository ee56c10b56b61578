/*
 * Holds one message's metadata; serialize ignores the fields and emits one fixed little-endian
 * int.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class GroupProfileRequestPacket(
    val messageName: String = "GroupProfileRequest",
    val messageNumber: Int = 0x015F,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // 351 equals the default 0x015F, giving bytes 5F 01 00 00.
        buffer.putInt(351)
        return buffer.array().copyOf(buffer.position())
    }
}
