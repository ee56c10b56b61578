/*
 * Writes SystemKickUser as its message number alone in little-endian order; because the value is a
 * literal, changing messageNumber leaves the bytes unchanged.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

// Packet #166: SystemKickUser
// Frequency: Low, Zerocoded: false
data class SystemKickUserPacket(
    val messageName: String = "SystemKickUser",
    val messageNumber: Int = 166,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    
    /**
     * Serialize this packet to wire format
     */
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        
        // Write message number (4 bytes LITTLE_ENDIAN)
        buffer.putInt(166)
        
        // Copies the 4 written bytes, so 166 (0xA6) comes out as A6 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
