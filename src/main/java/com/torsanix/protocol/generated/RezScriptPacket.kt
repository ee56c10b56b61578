/*
 * Describes the RezScript message and serializes it to nothing but its message number as a
 * little-endian int.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Auto-generated protocol packet for RezScript
 * Message ID: 304
 */
data class RezScriptPacket(
    val messageName: String = "RezScript",
    val messageNumber: Int = 304,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(304)
        // position() is 4 after one putInt, so the result is exactly four bytes: 30 01 00 00 for
        // 304.
        return buffer.array().copyOf(buffer.position())
    }
}
