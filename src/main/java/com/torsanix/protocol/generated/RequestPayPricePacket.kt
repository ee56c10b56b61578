/*
 * Holds RequestPayPrice metadata, and serialize emits just the message number as a little-endian
 * int.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Message #161 Low */
data class RequestPayPricePacket(
    val messageName: String = "RequestPayPrice",
    val messageNumber: Int = 161,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false,
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(161)
        // Only the first 4 bytes of the 2048-byte buffer survive, giving A1 00 00 00 for 161.
        return buffer.array().copyOf(buffer.position())
    }
}
