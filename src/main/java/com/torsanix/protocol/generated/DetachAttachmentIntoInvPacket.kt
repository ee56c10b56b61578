/*
 * Models the field-less DetachAttachmentIntoInv message, serialized as its message number alone.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * DetachAttachmentIntoInv
 * Message number: 397
 * Frequency: Low
 *
 * Fields:
 * - none
 */
data class DetachAttachmentIntoInvPacket(
    val messageName: String = "DetachAttachmentIntoInv",
    val messageNumber: Int = 397,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Stored little-endian, 397 becomes 8D 01 00 00.
        buffer.putInt(397)
        // The buffer position, 4 here, bounds the returned copy.
        return buffer.array().copyOf(buffer.position())
    }
}
