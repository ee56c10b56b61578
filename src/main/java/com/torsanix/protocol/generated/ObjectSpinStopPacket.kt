/*
 * Holds the metadata for the ObjectSpinStop message, and its serialize method emits only a
 * four-byte message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class ObjectSpinStopPacket(
    val messageName: String = "ObjectSpinStop",
    val messageNumber: Int = 0x7A,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buf.putInt(0x7A)
        // Copying up to position keeps just the four bytes written, so the little-endian result is
        // 7A 00 00 00.
        return buf.array().copyOf(buf.position())
    }
}
