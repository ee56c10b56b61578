/*
 * Describes packet 415 and serializes it to four bytes holding only its message number; the
 * constructor fields never reach the output.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Auto-generated packet
 * Number: 415
 * Frequency: Low
 */
data class RpcScriptRequestInboundPacket(
    val messageName: String = "RpcScriptRequestInbound",
    val messageNumber: Int = 415,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    
    fun serialize(): ByteArray {
        // In little-endian order, 415 (0x19F) is stored as 9F 01 00 00.
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        
        // Write message number
        buffer.putInt(415)
        
        // The buffer is truncated to its write position, which yields exactly 4 bytes.
        return buffer.array().copyOf(buffer.position())
    }
}
