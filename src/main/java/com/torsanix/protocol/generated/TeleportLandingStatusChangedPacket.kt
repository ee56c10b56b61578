/*
 * Encodes one fixed message type as bytes, where serialization writes its message number as a
 * four-byte integer.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class TeleportLandingStatusChangedPacket(
    val messageName: String = "TeleportLandingStatusChanged",
    val messageNumber: Int = 147,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false,
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Header
        buffer.putInt(147) // Message Number

        // Trimming to the write position gives four bytes, so little-endian 147 becomes hex 93 00
        // 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
