/*
 * Describes packet 416 and serializes it, where the output is the message number alone as a
 * little-endian int and every other field is left out.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Auto-generated packet
 * Number: 416
 * Frequency: Low
 */
data class RpcScriptRequestInboundForwardPacket(
    val messageName: String = "RpcScriptRequestInboundForward",
    val messageNumber: Int = 416,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    
    fun serialize(): ByteArray {
        // In little-endian order, 416 (0x1A0) becomes the bytes A0 01 00 00.
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        
        // Write message number
        buffer.putInt(416)
        
        // The copy stops at position 4, so callers get a fresh four-byte array.
        return buffer.array().copyOf(buffer.position())
    }
}
