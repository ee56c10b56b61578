/*
 * Holds one message's name, number, frequency and zerocoding flag; serialize emits only the
 * number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class EventLocationRequestPacket(
    val messageName: String = "EventLocationRequest",
    val messageNumber: Int = 307,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(307)
        // Copies just the written bytes, so the result is always 4 long, not 2048.
        return buffer.array().sliceArray(0 until buffer.position())
    }
}
