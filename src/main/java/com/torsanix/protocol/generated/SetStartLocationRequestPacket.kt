/*
 * Holds fixed descriptive values for one message and encodes only its number into four bytes.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * SetStartLocationRequest packet structure
 */
data class SetStartLocationRequestPacket(
    val messageName: String = "SetStartLocationRequest",
    val messageNumber: Int = 324,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        
        // Write message number
        buffer.putInt(324)
        
        // 324 is 0x144, giving 44 01 00 00 after the copy trims the buffer to position().
        return buffer.array().copyOf(buffer.position())
    }
}
