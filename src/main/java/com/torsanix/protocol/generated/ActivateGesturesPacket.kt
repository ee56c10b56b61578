/*
 * Stores one message's name, number, frequency and zerocoding flag, and serialize writes only its
 * id as a four-byte little-endian integer.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class ActivateGesturesPacket(
    val messageName: String = "ActivateGestures",
    val messageNumber: Int = 316,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).apply { order(ByteOrder.LITTLE_ENDIAN) }
        // The message id is written as a fixed value, independent of messageNumber
        buf.putInt(316)
        // Only the first position() bytes are copied, giving a four-byte array, e.g. 316 becomes
        // 3C 01 00 00.
        return buf.array().copyOf(buf.position())
    }
}
