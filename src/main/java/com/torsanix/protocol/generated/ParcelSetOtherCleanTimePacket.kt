/*
 * Holds the ParcelSetOtherCleanTime message metadata and serializes it to just the four-byte
 * little-endian message number; no body fields follow.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class ParcelSetOtherCleanTimePacket(
    val messageName: String = "ParcelSetOtherCleanTime",
    val messageNumber: Int = 200,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buf.putInt(200) // message number
        // Copying up to position() drops the unused part of the 2048-byte buffer, leaving C8 00 00
        // 00 for 200.
        return buf.array().copyOf(buf.position())
    }
}
