/*
 * Describes the SimStatus message and encodes it; serialize writes only a four-byte little-endian
 * header and reads none of the properties.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * SimStatus message
 */
data class SimStatusPacket(
    val messageName: String = "SimStatus",
    val messageNumber: Int = 12,
    val frequency: String = "Medium",
    val isZerocoded: Boolean = false,
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Header: 4-byte message number
        buffer.putInt(12)
        // Position is 4 after putInt, so copyOf trims the buffer to the bytes 0C 00 00 00.
        return java.util.Arrays.copyOf(buffer.array(), buffer.position())
    }
}
