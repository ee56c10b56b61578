/*
 * Holds the metadata for the ObjectSpinUpdate message, and its serialize method emits only a
 * four-byte message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class ObjectSpinUpdatePacket(
    val messageName: String = "ObjectSpinUpdate",
    val messageNumber: Int = 0x79,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buf.putInt(0x79)
        // Copying up to position keeps just the four bytes written, so the little-endian result is
        // 79 00 00 00.
        return buf.array().copyOf(buf.position())
    }
}
