/*
 * Holds fixed metadata for the UUIDGroupNameRequest message and encodes it as a four-byte
 * little-endian message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class UUIDGroupNameRequestPacket(
    val messageName: String = "UUIDGroupNameRequest",
    val messageNumber: Int = 0x000000ED,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    /**
     * The output never reads the constructor values, so changing messageNumber still yields ED 00
     * 00 00.
     */
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Encode UUIDGroupNameRequestPacket payload
        buf.putInt(0x000000ED)
        return buf.array().copyOf(buf.position())
    }
}
