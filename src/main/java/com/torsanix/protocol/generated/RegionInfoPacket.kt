/*
 * Describes one message type, and serialization emits only the number 142, not name, frequency or
 * zerocoding.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class RegionInfoPacket(
    val messageName: String = "RegionInfo",
    val messageNumber: Int = 142,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true,
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(142)
        // Copying up to position trims the 2048-byte buffer to four bytes: 8E 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
