/*
 * Holds metadata for one high-frequency message type, and serializing it produces only its message
 * number as a little-endian integer.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Generated Packet: SendXferPacket
 */
data class SendXferPacketPacket(
    val messageName: String = "SendXferPacket",
    val messageNumber: Int = 18,
    
    val frequency: String = "High",
    
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        // Little-endian order must match whatever reads these bytes, or the number is misread.
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // 18 is written as 12 00 00 00, advancing the position to 4.
        buffer.putInt(18)
        return buffer.array().copyOf(buffer.position())
    }
}
