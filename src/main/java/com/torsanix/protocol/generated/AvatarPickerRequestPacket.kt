/*
 * Carries fixed metadata for one protocol message, and serialize emits only its message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class AvatarPickerRequestPacket(
    val messageName: String = "AvatarPickerRequest",
    val messageNumber: Int = 26,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {

    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).apply {
            order(ByteOrder.LITTLE_ENDIAN)
            // Header
            putInt(26)
        }
        // Trimming to position keeps only the header, so 26 comes out as the bytes 1A 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
