/*
 * Describes one protocol message whose serialize call emits nothing but its message number as a
 * little-endian integer.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Protocol Message: AttachedSound
 * Message Number: 13
 * 
 */
data class AttachedSoundPacket(
    val messageName: String = "AttachedSound",
    val messageNumber: Int = 13,
    val frequency: String = "Medium",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        // Little-endian order puts the low byte first, so 13 is written as 0D 00 00 00.
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        
        // Message number
        buffer.putInt(13)
        
        return buffer.array().copyOf(buffer.position())
    }
}
