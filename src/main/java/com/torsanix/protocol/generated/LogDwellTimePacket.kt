/*
 * Describes the LogDwellTime message as a data class whose serialize method emits only a 4-byte
 * header: the message number in little-endian byte order.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Message 18: LogDwellTime (Low, Zerocoded: false) */
data class LogDwellTimePacket(
    val messageName: String = "LogDwellTime",
    val messageNumber: Int = 18,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    
    fun serialize(): ByteArray {
        // Little-endian order puts the low byte first, so 18 becomes 12 00 00 00 after trimming.
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        
        // Write packet header
        buffer.putInt(18)
        
        
        // copyOf trims the 2048-byte backing array to position 4, so the result is always 12 00 00
        // 00.
        return buffer.array().copyOf(buffer.position())
    }
}
