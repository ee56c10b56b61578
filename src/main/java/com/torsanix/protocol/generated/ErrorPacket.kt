/*
 * Describes the Error message, flagged zerocoded by default, and serializes only its message
 * number as four little-endian bytes.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class ErrorPacket(
    val messageName: String = "Error",
    val messageNumber: Int = 423,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true,
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // 423 is written as A7 01 00 00.
        buffer.putInt(423)

                return buffer.array().copyOf(buffer.position())
    }
}
