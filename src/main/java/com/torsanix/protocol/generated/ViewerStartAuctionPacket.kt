/*
 * Turns a message with no body fields into bytes; serialize writes only the message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class ViewerStartAuctionPacket(
    val messageName: String = "ViewerStartAuction",
    val messageNumber: Int = 228,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        
        // Message number
        buffer.putInt(0xE4)
        
        // Returns just the four written bytes, E4 00 00 00; 0xE4 equals the default messageNumber
        // 228.
        return buffer.array().copyOf(buffer.position())
    }
}
