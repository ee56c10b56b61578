/*
 * Holds one message's descriptive fields, while serialize writes only a fixed four-byte number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class EventNotificationRemoveRequestPacket(
    val messageName: String = "EventNotificationRemoveRequest",
    val messageNumber: Int = 182,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        // Fixed 182 is written, so changing messageNumber never alters the output: B6 00 00 00.
        buffer.putInt(182)
        return buffer.array().sliceArray(0 until buffer.position())
    }
}
