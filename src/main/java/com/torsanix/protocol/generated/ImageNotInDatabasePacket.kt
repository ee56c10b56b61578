/*
 * Holds the ImageNotInDatabase message's metadata; serialize outputs only its number, 86, as a
 * four-byte little-endian int.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * ImageNotInDatabase packet
 * Frequency: Low
 */
data class ImageNotInDatabasePacket(
    val messageName: String = "ImageNotInDatabase", val messageNumber: Int = 86, val frequency: String = "Low", val isZerocoded: Boolean = false) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        
        // Write message number
        buffer.putInt(86)
        
        // Trimming to position discards the unused buffer space, leaving exactly 56 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
