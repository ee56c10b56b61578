/*
 * Serializes SubscribeLoad into a four-byte little-endian message number, with no body; the data
 * class fields never affect the output.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

// Packet #7: SubscribeLoad
// Frequency: Low, Zerocoded: false
data class SubscribeLoadPacket(
    val messageName: String = "SubscribeLoad",
    val messageNumber: Int = 7,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    
    /**
     * Serialize this packet to wire format
     */
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        
        // Write message number (4 bytes LITTLE_ENDIAN)
        buffer.putInt(7)
        
        // Returns exactly the bytes before position, here 07 00 00 00 for message 7.
        return buffer.array().copyOf(buffer.position())
    }
}
