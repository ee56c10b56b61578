/*
 * Carries LogTextMessage metadata and serializes only the header: the literal 391 as a 4-byte
 * little-endian int, independent of the constructor values.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Message 391: LogTextMessage (Low, Zerocoded: true) */
data class LogTextMessagePacket(
    val messageName: String = "LogTextMessage",
    val messageNumber: Int = 391,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        
        // Write packet header
        buffer.putInt(391)
        
        
        return buffer.array().copyOf(buffer.position())
    }
}
