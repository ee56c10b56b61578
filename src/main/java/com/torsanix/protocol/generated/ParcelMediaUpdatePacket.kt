/*
 * Serializes the ParcelMediaUpdate message as its message number alone, with defaults describing
 * the message.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

// Generated packets for message ParcelMediaUpdate
data class ParcelMediaUpdatePacket(
    val messageName: String = "ParcelMediaUpdate",
    val messageNumber: Int = 420,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)

        // Writes 420 as A4 01 00 00, and only these first four bytes of the 2048-byte buffer are
        // returned.
        buffer.putInt(420)

        return buffer.array().copyOf(buffer.position())
    }
}
