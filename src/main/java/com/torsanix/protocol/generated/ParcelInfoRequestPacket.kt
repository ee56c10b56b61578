/*
 * Describes the ParcelInfoRequest message and encodes it as a bare four-byte little-endian message
 * number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

// Generated packets for message ParcelInfoRequest
data class ParcelInfoRequestPacket(
    val messageName: String = "ParcelInfoRequest",
    val messageNumber: Int = 54,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)

        // Writes 54 as the bytes 36 00 00 00, and copyOf trims the 2048-byte buffer to these four.
        buffer.putInt(54)

        return buffer.array().copyOf(buffer.position())
    }
}
