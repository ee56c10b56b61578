/*
 * Serializes a message with no body fields by writing only its number as four little-endian bytes.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class ViewerStatsPacket(
    val messageName: String = "ViewerStats",
    val messageNumber: Int = 131,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        
        // Message number
        buffer.putInt(0x83)
        
        // Trims the result to the bytes written, here 83 00 00 00, since 0x83 equals 131.
        return buffer.array().copyOf(buffer.position())
    }
}
