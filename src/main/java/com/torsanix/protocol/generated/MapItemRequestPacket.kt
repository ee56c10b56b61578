/*
 * Describes the MapItemRequest message, number 410, whose serialize emits a four-byte
 * little-endian copy of that number alone.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer

data class MapItemRequestPacket(
    val messageName: String = "MapItemRequest",
    val messageNumber: Int = 0x0000019A,  // 410
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        // Little-endian order puts the low byte first: 410 becomes 9A 01 00 00.
        val buffer = ByteBuffer.allocate(2048).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(0x0000019A)  // 410
        return buffer.array().copyOf(buffer.position())
    }
}
