/*
 * Encodes a RemoveNameValuePair message as bytes; serialize reads none of the class fields and
 * returns the same bytes on every call.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * RemoveNameValuePair - Low Frequency
 * Packet #330
 */
data class RemoveNameValuePairPacket(
    val messageName: String = "RemoveNameValuePair",
    val messageNumber: Int = 330,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)

        // Message number (4 bytes)
        buffer.putInt(330)

        // Trims to the written position, so the result is always 4 bytes, with 330 giving 4A 01 00
        // 00.
        return buffer.array().copyOf(buffer.position())
    }
}
