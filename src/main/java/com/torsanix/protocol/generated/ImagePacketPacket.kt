/*
 * Holds the ImagePacket message's metadata; serialize produces a four-byte array carrying only the
 * message number 10.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * ImagePacket packet
 * Frequency: High
 */
data class ImagePacketPacket(
    val messageName: String = "ImagePacket", val messageNumber: Int = 10, val frequency: String = "High", val isZerocoded: Boolean = false) {
    fun serialize(): ByteArray {
        // Little-endian order puts the low byte first, so 10 is written as 0A 00 00 00.
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        
        // Write message number
        buffer.putInt(10)
        
        return buffer.array().copyOf(buffer.position())
    }
}
