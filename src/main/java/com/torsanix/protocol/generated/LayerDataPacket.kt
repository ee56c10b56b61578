/*
 * Encodes the LayerData message as just its message number, and the constructor fields do not
 * affect the bytes produced.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Message: LayerData (ID: 0x0000000B)
 * Frequency: High
 */
data class LayerDataPacket(
    val messageName: String = "LayerData",
    val messageNumber: Int = 11,
    val frequency: String = "High",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)

        // Little-endian order makes 11 the bytes 0x0B 0x00 0x00 0x00.
        buffer.putInt(11)

        return buffer.array().copyOf(buffer.position())
    }
}
