/*
 * Describes the UndoLand message by its metadata and encodes it as just the four-byte
 * little-endian message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class UndoLandPacket(
    val messageName: String = "UndoLand",
    val messageNumber: Int = 0x0000004D,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        // Little-endian order puts the low byte first, so 0x4D becomes 4D 00 00 00.
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Encode UndoLandPacket payload
        buf.putInt(0x0000004D)
        return buf.array().copyOf(buf.position())
    }
}
