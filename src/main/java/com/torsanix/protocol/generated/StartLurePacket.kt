/*
 * Turns StartLure into its wire bytes: just a four-byte little-endian message number; the name,
 * frequency and zerocoding fields are never read by serialize.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

// Packet #70: StartLure
// Frequency: Low, Zerocoded: false
data class StartLurePacket(
    val messageName: String = "StartLure",
    val messageNumber: Int = 70,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    
    /**
     * Serialize this packet to wire format
     */
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        
        // Write message number (4 bytes LITTLE_ENDIAN)
        buffer.putInt(70)
        
        // After putInt the position is 4, so the copy holds 46 00 00 00 for number 70.
        return buffer.array().copyOf(buffer.position())
    }
}
