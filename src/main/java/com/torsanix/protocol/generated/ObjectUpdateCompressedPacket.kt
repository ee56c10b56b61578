/*
 * Holds the metadata for the ObjectUpdateCompressed message, and its serialize method emits only a
 * four-byte message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class ObjectUpdateCompressedPacket(
    val messageName: String = "ObjectUpdateCompressed",
    val messageNumber: Int = 0x0D,
    val frequency: String = "High",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buf.putInt(0x0D)
        // Copying up to position keeps just the four bytes written, so the little-endian result is
        // 0D 00 00 00.
        return buf.array().copyOf(buf.position())
    }
}
