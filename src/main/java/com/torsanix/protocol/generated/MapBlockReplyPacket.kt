/*
 * Describes the MapBlockReply message, number 409, whose serialize emits only that number as a
 * four-byte little-endian value.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer

data class MapBlockReplyPacket(
    val messageName: String = "MapBlockReply",
    val messageNumber: Int = 0x00000199,  // 409
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(0x00000199)  // 409
        // One putInt leaves position at 4, so the array is trimmed to bytes 99 01 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
