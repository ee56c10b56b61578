/*
 * Holds fixed metadata for zerocoded message 331; serialize emits only that number as a four-byte
 * little-endian int.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

// Message number: 331
// Frequency: Low
data class UpdateAttachmentPacket(
    val messageName: String = "UpdateAttachment",
    val messageNumber: Int = 331,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true,
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        // 0x14B equals 331, and little-endian order yields the bytes 4B 01 00 00.
        buffer.putInt(0x0014B)
        return buffer.array().copyOf(buffer.position())
    }
}
