/*
 * Describes the MapLayerReply message, number 406; serialize writes that number only, so frequency
 * and isZerocoded never reach the bytes.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer

data class MapLayerReplyPacket(
    val messageName: String = "MapLayerReply",
    val messageNumber: Int = 0x00000196,  // 406
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(0x00000196)  // 406
        // Returns exactly four bytes, 96 01 00 00, because position is 4.
        return buffer.array().copyOf(buffer.position())
    }
}
