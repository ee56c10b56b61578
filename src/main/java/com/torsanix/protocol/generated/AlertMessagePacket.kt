/*
 * Describes AlertMessage and serializes it to nothing but its message number, as four
 * little-endian bytes.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Message #134 | Frequency: Low | Zerocoded: No
 */
data class AlertMessagePacket(
    val messageName: String = "AlertMessage",
    val messageNumber: Int = 134,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Writes the literal 134, not the messageNumber property, which gives the bytes 86 00 00
        // 00.
        buf.putInt(134)
        return buf.array().copyOf(buf.position())
    }
}
