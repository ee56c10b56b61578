/*
 * Describes the MapBlockRequest message, number 407, whose serialize writes just that number and
 * none of the other properties.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer

data class MapBlockRequestPacket(
    val messageName: String = "MapBlockRequest",
    val messageNumber: Int = 0x00000197,  // 407
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        // This writes the literal, not messageNumber, so a copy with another number still encodes
        // 407.
        buffer.putInt(0x00000197)  // 407
        return buffer.array().copyOf(buffer.position())
    }
}
