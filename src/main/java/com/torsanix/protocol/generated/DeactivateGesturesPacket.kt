/*
 * Defines a message record whose serialize() returns its number as a four-byte little-endian
 * integer.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class DeactivateGesturesPacket(
    val messageName: String = "DeactivateGestures",
    val messageNumber: Int = 0x13D,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(0x13D)
        // The 2048-byte allocation is trimmed to the four bytes written, so the output is always
        // 3D 01 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
