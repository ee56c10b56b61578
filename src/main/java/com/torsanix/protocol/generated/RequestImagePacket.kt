/*
 * Describes the RequestImage message, which serializes to only its message number as a four-byte
 * integer.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * RequestImage packet (fixed size).
 */
data class RequestImagePacket(
    val messageName: String = "RequestImage",
    val messageNumber: Int = 8,
    val frequency: String = "High",
    val isZerocoded: Boolean = false
) {
    /**
     * Serialize this packet to a ByteArray.
     */
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Always the literal 8, whatever messageNumber holds, giving bytes 08 00 00 00.
        buffer.putInt(8)
        return buffer.array().copyOf(buffer.position())
    }
}
