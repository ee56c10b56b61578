/*
 * Encodes one fixed message type as bytes, where serialization writes its message number as a
 * four-byte integer.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class TeleportLandmarkRequestPacket(
    val messageName: String = "TeleportLandmarkRequest",
    val messageNumber: Int = 65,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true,
) {
    fun serialize(): ByteArray {
        // Little-endian order puts the low byte first, so 65 is written as hex 41 00 00 00.
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Header
        buffer.putInt(65) // Message Number

        return buffer.array().copyOf(buffer.position())
    }
}
