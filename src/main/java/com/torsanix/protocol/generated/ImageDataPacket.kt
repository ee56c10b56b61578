/*
 * Holds the ImageData message's name, number, frequency and zerocode flag; serialize emits only
 * the number 9 as a little-endian int.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * ImageData packet
 * Frequency: High
 */
data class ImageDataPacket(
    val messageName: String = "ImageData", val messageNumber: Int = 9, val frequency: String = "High", val isZerocoded: Boolean = false) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        
        // Write message number
        buffer.putInt(9)
        
        // Copying up to position keeps just the 4 written bytes, 09 00 00 00, not the 2048
        // allocated.
        return buffer.array().copyOf(buffer.position())
    }
}
