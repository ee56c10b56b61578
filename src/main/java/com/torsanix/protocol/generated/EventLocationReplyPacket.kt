/*
 * Holds one message's name, number, frequency and zerocoding flag; serialize encodes only the
 * number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class EventLocationReplyPacket(
    val messageName: String = "EventLocationReply",
    val messageNumber: Int = 308,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        // Writes the literal 308, not messageNumber, as little-endian bytes 34 01 00 00.
        buffer.putInt(308)
        return buffer.array().sliceArray(0 until buffer.position())
    }
}
