/*
 * Models RezSingleAttachmentFromInv metadata and produces a 4-byte payload with only the message
 * number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Auto-generated protocol packet for RezSingleAttachmentFromInv
 * Message ID: 395
 */
data class RezSingleAttachmentFromInvPacket(
    val messageName: String = "RezSingleAttachmentFromInv",
    val messageNumber: Int = 395,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        // The output ignores the constructor fields and always uses the literal 395, even if
        // messageNumber is overridden.
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(395)
        // Only the written prefix is copied, giving 8B 01 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
