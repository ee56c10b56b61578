/*
 * Models FindAgent metadata with zerocoding off; serialize produces just the 4-byte ID.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class FindAgentPacket(
    val messageName: String = "FindAgent",
    val messageNumber: Int = 256,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false,
) {
    fun serialize(): ByteArray {
        // In little-endian order 256 becomes 00 01 00 00, so the first byte is zero.
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        
        // Header (Packet ID)
        buffer.putInt(256)
        
        return buffer.array().copyOf(buffer.position())
    }
}
