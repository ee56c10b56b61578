/*
 * Describes packet 414 and turns it into bytes, where the output holds only the message number,
 * since none of the constructor's fields are written.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Auto-generated packet
 * Number: 414
 * Frequency: Low
 */
data class RpcChannelReplyPacket(
    val messageName: String = "RpcChannelReply",
    val messageNumber: Int = 414,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    
    fun serialize(): ByteArray {
        // Little-endian order makes 414 come out as the bytes 9E 01 00 00.
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        
        // Write message number
        buffer.putInt(414)
        
        // Only the first position() bytes are copied, so the result is 4 bytes long, not 2048.
        return buffer.array().copyOf(buffer.position())
    }
}
