/*
 * Carries fixed metadata for CreateNewOutfitAttachments; serialize produces a four-byte
 * little-endian message number and nothing else.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class CreateNewOutfitAttachmentsPacket(
    val messageName: String = "CreateNewOutfitAttachments",
    val messageNumber: Int = 398,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(398)
        // The result is a fresh copy sized to position, so 398 yields exactly 8E 01 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
