/*
 * Describes a mean collision alert message and encodes it as its little-endian message number
 * alone.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class MeanCollisionAlertPacket(
    val messageName: String = "MeanCollisionAlert",
    val messageNumber: Int = 136,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true,
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Writes 136 (0x88) as the four bytes 88 00 00 00.
        buffer.putInt(136)
        // Keeps only the bytes written so far, here exactly four.
        return buffer.array().copyOf(buffer.position())
    }
}
