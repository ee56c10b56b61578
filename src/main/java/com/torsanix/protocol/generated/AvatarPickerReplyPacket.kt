/*
 * Holds fixed metadata for one protocol message and serializes it to a four-byte little-endian
 * message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class AvatarPickerReplyPacket(
    val messageName: String = "AvatarPickerReply",
    val messageNumber: Int = 28,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {

    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).apply {
            order(ByteOrder.LITTLE_ENDIAN)
            // Header
            putInt(28)
        }
        // Copying only up to position drops the unused buffer space, so the result is always four
        // bytes: 1C 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
