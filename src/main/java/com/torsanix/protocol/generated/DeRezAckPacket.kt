/*
 * Describes a message and serializes it to its 32-bit number only, ignoring the other properties.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class DeRezAckPacket(
    val messageName: String = "DeRezAck",
    val messageNumber: Int = 0x124,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Little-endian order splits 0x124 into the bytes 24 01 00 00, and the trimmed copy keeps
        // just these four.
        buffer.putInt(0x124)
        return buffer.array().copyOf(buffer.position())
    }
}
