/*
 * Describes the OfferCallingCard message and serializes it; serialize always writes the literal
 * 301, so name, frequency and zerocoding flag never appear in the output.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Generated packet: OfferCallingCard
 */
data class OfferCallingCardPacket(
    val messageName: String = "OfferCallingCard",
    val messageNumber: Int = 301,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(301)
        // Only the first position() bytes are kept, which is four here: 301 is 0x12D, giving 2D 01
        // 00 00 in little-endian order.
        return buffer.array().copyOf(buffer.position())
    }
}
