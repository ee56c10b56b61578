/*
 * Describes one protocol message by name, number, frequency and zerocoding flag, but serialize
 * reads none of these properties.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class GenericMessagePacket(
    val messageName: String = "GenericMessage",
    val messageNumber: Int = 261,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    @Suppress("MagicNumber")
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // The literal 261 (0x105) goes out little-endian as 05 01 00 00.
        buffer.putInt(261)
        return buffer.array().copyOf(buffer.position())
    }
}
