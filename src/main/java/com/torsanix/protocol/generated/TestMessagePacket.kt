/*
 * Serializes a TestMessage as its message number alone, written as a four-byte little-endian int
 * by serialize.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class TestMessagePacket(
    val messageName: String = "TestMessage",
    val messageNumber: Int = 1,
    val frequency: String = "Low",  // Frequency: Low
    val isZerocoded: Boolean = true
) {

    /**
     * Serialize packet to byte array
     */
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)

        // Message number (4 bytes)
        buffer.putInt(1)

        // Trimming to the position leaves only the written int, so the result is always 01 00 00
        // 00 with nothing after it.
        return buffer.array().copyOf(buffer.position())
    }
}
