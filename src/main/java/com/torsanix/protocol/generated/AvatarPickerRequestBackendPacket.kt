/*
 * Describes one low-frequency protocol message and serializes it to just its four-byte header.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class AvatarPickerRequestBackendPacket(
    val messageName: String = "AvatarPickerRequestBackend",
    val messageNumber: Int = 27,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {

    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).apply {
            order(ByteOrder.LITTLE_ENDIAN)
            // Header
            putInt(27)
        }
        return buffer.array().copyOf(buffer.position())
    }
}
