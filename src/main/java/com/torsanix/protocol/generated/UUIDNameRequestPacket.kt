/*
 * Holds metadata for the UUIDNameRequest message and serializes it as its message number in four
 * little-endian bytes.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class UUIDNameRequestPacket(
    val messageName: String = "UUIDNameRequest",
    val messageNumber: Int = 0x000000EB,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Encode UUIDNameRequestPacket payload
        buf.putInt(0x000000EB)
        // copyOf with the buffer position returns exactly the 4 written bytes, EB 00 00 00.
        return buf.array().copyOf(buf.position())
    }
}
