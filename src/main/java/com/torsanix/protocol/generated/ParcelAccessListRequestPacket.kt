/*
 * Describes the ParcelAccessListRequest message and serializes it as its message number alone.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * ParcelAccessListRequest message packet.
 * Frequency: Low
 * Encoding: zerocoded
 */
data class ParcelAccessListRequestPacket(
    val messageName: String = "ParcelAccessListRequest",
    val messageNumber: Int = 215,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)

        // Message number
        buffer.putInt(215)

        // Copying only up to position drops the unused buffer space, leaving four bytes: 215
        // becomes D7 00 00 00, independent of the constructor arguments.
        return buffer.array().copyOf(buffer.position())
    }
}
