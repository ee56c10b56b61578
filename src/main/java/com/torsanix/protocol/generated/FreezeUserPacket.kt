/*
 * Describes one protocol message by name, number, frequency and zerocoding flag, but serialize
 * reads none of these properties.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class FreezeUserPacket(
    val messageName: String = "FreezeUser",
    val messageNumber: Int = 168,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    @Suppress("MagicNumber")
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(168)
        // The copy stops at position 4, so the result is A8 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
