/*
 * Holds message metadata and serializes the message as its 4-byte ID alone.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class FetchInventoryDescendentsPacket(
    val messageName: String = "FetchInventoryDescendents",
    val messageNumber: Int = 277,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true,
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        
        // Header (Packet ID)
        buffer.putInt(277)
        
        // Trimming to position() always yields 4 bytes, e.g. 277 as 15 01 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
