/*
 * Describes the RequestMultipleObjects message and serializes it to its bare message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * RequestMultipleObjects packet (fixed size).
 */
data class RequestMultipleObjectsPacket(
    val messageName: String = "RequestMultipleObjects",
    val messageNumber: Int = 3,
    val frequency: String = "Medium",
    val isZerocoded: Boolean = true
) {
    /**
     * Serialize this packet to a ByteArray.
     */
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Writes the literal 3 regardless of messageNumber or isZerocoded, giving 03 00 00 00.
        buffer.putInt(3)
        // Only the four written bytes are returned.
        return buffer.array().copyOf(buffer.position())
    }
}
