/*
 * Holds the metadata for the ObjectSpinStart message, and its serialize method emits only a
 * four-byte message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class ObjectSpinStartPacket(
    val messageName: String = "ObjectSpinStart",
    val messageNumber: Int = 0x78,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buf.putInt(0x78)
        // Copying up to position keeps just the four bytes written, so the little-endian result is
        // 78 00 00 00.
        return buf.array().copyOf(buf.position())
    }
}
