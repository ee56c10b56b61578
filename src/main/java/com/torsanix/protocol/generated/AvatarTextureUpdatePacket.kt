/*
 * Describes one message and serializes it as its number alone, with no payload.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class AvatarTextureUpdatePacket(
    val messageName: String = "AvatarTextureUpdate",
    val messageNumber: Int = 4,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Only the message number is written
        buffer.putInt(4)
        // Trims the 2048-byte buffer to its position, so 4 yields 04 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
