/*
 * Describes the ParcelBuy message and serializes it as its message number alone.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * ParcelBuy message packet.
 * Frequency: Low
 * Encoding: zerocoded
 */
data class ParcelBuyPacket(
    val messageName: String = "ParcelBuy",
    val messageNumber: Int = 213,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)

        // Message number
        buffer.putInt(213)

        // Cuts the buffer at position, yielding four little-endian bytes: 213 becomes D5 00 00 00,
        // unaffected by constructor values.
        return buffer.array().copyOf(buffer.position())
    }
}
