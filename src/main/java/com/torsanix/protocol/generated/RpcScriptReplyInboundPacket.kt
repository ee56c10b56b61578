/*
 * Describes packet 417 and serializes it to a 4-byte little-endian message number; name, frequency
 * and zerocoded flag stay out of the bytes.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Auto-generated packet
 * Number: 417
 * Frequency: Low
 */
data class RpcScriptReplyInboundPacket(
    val messageName: String = "RpcScriptReplyInbound",
    val messageNumber: Int = 417,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    
    fun serialize(): ByteArray {
        // In little-endian order, 417 (0x1A1) is laid out as A1 01 00 00.
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        
        // Write message number
        buffer.putInt(417)
        
        // The copy is cut at the write position, which trims the unused buffer tail.
        return buffer.array().copyOf(buffer.position())
    }
}
