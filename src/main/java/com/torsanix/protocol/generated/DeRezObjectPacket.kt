/*
 * Pairs a message's metadata with a serializer that outputs only its message number as four bytes.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class DeRezObjectPacket(
    val messageName: String = "DeRezObject",
    val messageNumber: Int = 0x123,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // The number needs two bytes, giving 23 01 00 00, and the zerocoding flag has no effect on
        // it.
        buffer.putInt(0x123)
        return buffer.array().copyOf(buffer.position())
    }
}
