/*
 * Produces StateSave wire bytes consisting solely of the little-endian message number; serialize
 * uses a hard-coded 127 rather than messageNumber.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

// Packet #127: StateSave
// Frequency: Low, Zerocoded: false
data class StateSavePacket(
    val messageName: String = "StateSave",
    val messageNumber: Int = 127,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    
    /**
     * Serialize this packet to wire format
     */
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        
        // Write message number (4 bytes LITTLE_ENDIAN)
        buffer.putInt(127)
        
        // Only the first 4 bytes survive the copy: 127 is 0x7F, giving 7F 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
