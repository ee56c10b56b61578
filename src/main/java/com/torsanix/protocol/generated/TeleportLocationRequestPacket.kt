/*
 * Encodes one fixed message type as bytes, where serialization writes its message number as a
 * four-byte integer.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class TeleportLocationRequestPacket(
    val messageName: String = "TeleportLocationRequest",
    val messageNumber: Int = 63,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false,
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Header
        buffer.putInt(63) // Message Number

        // Copying up to the position drops the unused buffer space, so this returns four bytes: 3F
        // 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
