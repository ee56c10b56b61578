/*
 * Describes the non-zerocoded ParcelAuctions message and serializes it as its message number
 * alone.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * ParcelAuctions message packet.
 * Frequency: Low
 * Encoding: not zerocoded
 */
data class ParcelAuctionsPacket(
    val messageName: String = "ParcelAuctions",
    val messageNumber: Int = 234,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)

        // Message number
        buffer.putInt(234)

        // Only the written bytes are kept, so the output is always EA 00 00 00 for 234, whatever
        // the constructor received.
        return buffer.array().copyOf(buffer.position())
    }
}
