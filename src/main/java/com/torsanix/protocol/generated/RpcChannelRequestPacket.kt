/*
 * Describes packet 413 and turns it into bytes; serialize emits only the message number and writes
 * no other field.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Auto-generated packet
 * Number: 413
 * Frequency: Low
 */
data class RpcChannelRequestPacket(
    val messageName: String = "RpcChannelRequest",
    val messageNumber: Int = 413,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    
    fun serialize(): ByteArray {
        // The 2048-byte buffer is far larger than needed, because just one 4-byte int is written.
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        
        // Write message number
        buffer.putInt(413)
        
        // The position after one putInt is 4, so exactly four bytes are returned.
        return buffer.array().copyOf(buffer.position())
    }
}
