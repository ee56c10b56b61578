/*
 * Describes one protocol message by name, number, frequency and zerocoding flag, but serialize
 * reads none of these properties.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class GameControlInputPacket(
    val messageName: String = "GameControlInput",
    val messageNumber: Int = 32,
    val frequency: String = "High",
    val isZerocoded: Boolean = true
) {
    @Suppress("MagicNumber")
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Output is 20 00 00 00 even though isZerocoded is true.
        buffer.putInt(32)
        return buffer.array().copyOf(buffer.position())
    }
}
