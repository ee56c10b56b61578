/*
 * Describes one message type and serializes it as the number 243 written as a little-endian 32-bit
 * int, with no other fields.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class GetScriptRunningPacket(
    val messageName: String = "GetScriptRunning",
    val messageNumber: Int = 243,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(243)
        // The 2048-byte buffer is cut to its position of 4, so the result is F3 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
