/*
 * Describes the MapItemReply message, number 411; serialize outputs only that number,
 * little-endian, in four bytes.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer

data class MapItemReplyPacket(
    val messageName: String = "MapItemReply",
    val messageNumber: Int = 0x0000019B,  // 411
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(0x0000019B)  // 411
        // copyOf(position) drops the unused part of the 2048-byte buffer, leaving 9B 01 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
