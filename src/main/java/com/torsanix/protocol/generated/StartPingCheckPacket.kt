/*
 * Encodes StartPingCheck as nothing more than its message number in four little-endian bytes;
 * serialize ignores every constructor property.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

// Packet #1: StartPingCheck
// Frequency: High, Zerocoded: false
data class StartPingCheckPacket(
    val messageName: String = "StartPingCheck",
    val messageNumber: Int = 1,
    val frequency: String = "High",
    val isZerocoded: Boolean = false
) {
    
    /**
     * Serialize this packet to wire format
     */
    fun serialize(): ByteArray {
        // The 2048-byte capacity far exceeds the 4 bytes written, so nothing can overflow.
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        
        // Write message number (4 bytes LITTLE_ENDIAN)
        buffer.putInt(1)
        
        // copyOf up to position drops the unused tail: number 1 yields 01 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
