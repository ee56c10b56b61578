/*
 * Holds the descriptive properties of one protocol message, and serialize turns it into a
 * four-byte payload holding only its message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Generated Packet: ScriptSensorReply
 */
data class ScriptSensorReplyPacket(
    val messageName: String = "ScriptSensorReply",
    val messageNumber: Int = 248,
    
    val frequency: String = "Low",
    
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Little-endian order puts the low byte first, so 248 is written as F8 00 00 00.
        buffer.putInt(248)
        // Copying up to position trims the 2048-byte scratch array to the four bytes actually
        // written.
        return buffer.array().copyOf(buffer.position())
    }
}
