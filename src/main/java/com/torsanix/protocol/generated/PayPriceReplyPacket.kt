/*
 * Holds the PayPriceReply message metadata and serializes it to a four-byte little-endian message
 * number with nothing after it.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class PayPriceReplyPacket(
    val messageName: String = "PayPriceReply",
    val messageNumber: Int = 162,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Little-endian order puts the low byte first, so 162 is written as A2 00 00 00.
        buf.putInt(162) // message number
        return buf.array().copyOf(buf.position())
    }
}
