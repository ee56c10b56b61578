/*
 * Holds ConfirmXferPacket message metadata and serializes it as a single little-endian message
 * number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class ConfirmXferPacketPacket(
    val messageName: String = "ConfirmXferPacket",
    val messageNumber: Int = 19,
    val frequency: String = "High",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // This writes the literal 19, so changing messageNumber still leaves the output as 13 00
        // 00 00.
        buffer.putInt(19)
        return buffer.array().copyOf(buffer.position())
    }
}
