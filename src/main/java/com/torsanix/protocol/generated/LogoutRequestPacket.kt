/*
 * Describes LogoutRequest metadata; serialize writes the literal 252 into a 2048-byte
 * little-endian buffer and returns only the written bytes.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Message 252: LogoutRequest (Low, Zerocoded: false) */
data class LogoutRequestPacket(
    val messageName: String = "LogoutRequest",
    val messageNumber: Int = 252,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        
        // Write packet header
        buffer.putInt(252)
        
        
        return buffer.array().copyOf(buffer.position())
    }
}
