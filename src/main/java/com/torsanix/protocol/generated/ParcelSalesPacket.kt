/*
 * Holds the Parcel Sales message's metadata; serialization emits only its four-byte message
 * number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Parcel Sales
 *
 * Message Number: 226
 * Frequency: Low
 * Zerocoded: false
 */
data class ParcelSalesPacket(
    val messageName: String = "ParcelSales",
    val messageNumber: Int = 226,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    /**
     * Each call allocates a fresh buffer and returns a new 4-byte array, so 226 becomes E2 00 00
     * 00.
     */
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048)
        buffer.order(ByteOrder.LITTLE_ENDIAN)

        // Write message number (4 bytes)
        buffer.putInt(226)

        return buffer.array().copyOf(buffer.position())
    }
}
