/*
 * Holds one message's descriptive fields; serialize ignores the name, frequency and flag and emits
 * only the number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class EventNotificationAddRequestPacket(
    val messageName: String = "EventNotificationAddRequest",
    val messageNumber: Int = 181,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        // 181 in little-endian order gives bytes B5 00 00 00.
        buffer.putInt(181)
        return buffer.array().sliceArray(0 until buffer.position())
    }
}
