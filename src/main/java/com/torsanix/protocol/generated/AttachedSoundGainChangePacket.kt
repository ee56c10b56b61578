/*
 * Describes one protocol message; serialize writes only the message number, so every instance
 * encodes to the same bytes.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Protocol Message: AttachedSoundGainChange
 * Message Number: 14
 * 
 */
data class AttachedSoundGainChangePacket(
    val messageName: String = "AttachedSoundGainChange",
    val messageNumber: Int = 14,
    val frequency: String = "Medium",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        
        // Message number
        buffer.putInt(14)
        
        // Copying up to position trims the 2048-byte buffer to the four bytes written: 0E 00 00
        // 00.
        return buffer.array().copyOf(buffer.position())
    }
}
