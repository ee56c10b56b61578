/*
 * Represents the NameValuePair message; serialization writes its number into a 2048-byte scratch
 * buffer, then returns the written prefix.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class NameValuePairPacket(
    val messageName: String = "NameValuePair",
    val messageNumber: Int = 329,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Header with message number
        buffer.putInt(329)

        // Extract byte array directly from the buffer
        // Only putInt advanced position, so the result is always four bytes: 49 01 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
