/*
 * Packs FetchInventoryReply metadata; serialize writes the literal 280, not the messageNumber
 * property, so changing that field leaves the output unchanged.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class FetchInventoryReplyPacket(
    val messageName: String = "FetchInventoryReply",
    val messageNumber: Int = 280,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true,
) {
    fun serialize(): ByteArray {
        // The ID below is written little-endian, as 18 01 00 00.
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        
        // Header (Packet ID)
        buffer.putInt(280)
        
        return buffer.array().copyOf(buffer.position())
    }
}
