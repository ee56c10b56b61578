/*
 * Carries FetchInventory metadata; serialize emits only a 4-byte little-endian message ID.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class FetchInventoryPacket(
    val messageName: String = "FetchInventory",
    val messageNumber: Int = 279,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true,
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        
        // Header (Packet ID)
        buffer.putInt(279)
        
        // Little-endian order writes 279 low byte first, and only those 4 bytes are returned: 17
        // 01 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
