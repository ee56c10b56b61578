/*
 * Holds metadata for the Undo message and serializes it as the message number alone, in four
 * little-endian bytes.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class UndoPacket(
    val messageName: String = "Undo",
    val messageNumber: Int = 0x0000004B,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Encode UndoPacket payload
        buf.putInt(0x0000004B)
        // Output is the literal 0x4B as 4B 00 00 00, independent of the messageNumber property.
        return buf.array().copyOf(buf.position())
    }
}
