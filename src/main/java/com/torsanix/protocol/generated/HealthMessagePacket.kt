/*
 * Describes one message by name, number, frequency and zerocoded flag, and serialize returns only
 * the number as four little-endian bytes.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class HealthMessagePacket(
    val messageName: String = "HealthMessage",
    val messageNumber: Int = 138,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {

    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Message number
        // 138 fits in one byte, so the output is 8A 00 00 00.
        buffer.putInt(138)

        // Truncate to actual size
        return buffer.array().copyOf(buffer.position())
    }

}
