/*
 * Carries fixed message metadata; serialize outputs a four-byte array holding only the number 196.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class ParcelOverlayPacket(
    val messageName: String = "ParcelOverlay",
    val messageNumber: Int = 196,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Little-endian order puts the low byte first, so 196 becomes C4 00 00 00.
        buffer.putInt(196)
        return buffer.array().copyOf(buffer.position())
    }
}
