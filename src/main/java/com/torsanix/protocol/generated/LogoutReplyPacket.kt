/*
 * Represents LogoutReply metadata; serialize ignores the data-class fields and writes the fixed
 * number 253 as a 4-byte little-endian header.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Message 253: LogoutReply (Low, Zerocoded: true) */
data class LogoutReplyPacket(
    val messageName: String = "LogoutReply",
    val messageNumber: Int = 253,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        
        // Write packet header
        buffer.putInt(253)
        
        
        return buffer.array().copyOf(buffer.position())
    }
}
