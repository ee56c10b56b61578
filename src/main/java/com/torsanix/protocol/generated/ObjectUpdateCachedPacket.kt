/*
 * Holds the metadata for the ObjectUpdateCached message, and its serialize method emits only a
 * four-byte message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class ObjectUpdateCachedPacket(
    val messageName: String = "ObjectUpdateCached",
    val messageNumber: Int = 0x0E,
    val frequency: String = "High",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buf.putInt(0x0E)
        // Copying up to position keeps just the four bytes written, so the little-endian result is
        // 0E 00 00 00.
        return buf.array().copyOf(buf.position())
    }
}
