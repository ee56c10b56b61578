/*
 * Describes a map name request message whose serialize output is only its four-byte message
 * number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class MapNameRequestPacket(
    val messageName: String = "MapNameRequest",
    val messageNumber: Int = 408,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false,
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Writes 408 (0x198) little-endian, giving bytes 98 01 00 00.
        buffer.putInt(408)
        // Trims the 2048-byte buffer down to the four written bytes.
        return buffer.array().copyOf(buffer.position())
    }
}
