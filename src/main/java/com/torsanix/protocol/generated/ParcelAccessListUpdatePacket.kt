/*
 * Describes the ParcelAccessListUpdate message and serializes it as its message number alone.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * ParcelAccessListUpdate message packet.
 * Frequency: Low
 * Encoding: zerocoded
 */
data class ParcelAccessListUpdatePacket(
    val messageName: String = "ParcelAccessListUpdate",
    val messageNumber: Int = 217,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)

        // Message number
        buffer.putInt(217)

        // Returns just the four written bytes, little-endian, so 217 always yields D9 00 00 00;
        // the constructor properties never affect the output.
        return buffer.array().copyOf(buffer.position())
    }
}
