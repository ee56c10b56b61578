/*
 * Encodes a message as just its four-byte number, carrying no body fields.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * RemoveAttachment
 * Message #332
 * Frequency: Low
 */
data class RemoveAttachmentPacket(
    val messageName: String = "RemoveAttachment",
    val messageNumber: Int = 332,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(332)
        // Position is 4 after putInt, so 332 yields exactly the bytes 4C 01 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
