/*
 * Describes one message and serializes it to its number alone as a four-byte little-endian
 * integer.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * SimCrashed packet structure
 */
data class SimCrashedPacket(
    val messageName: String = "SimCrashed",
    val messageNumber: Int = 328,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        
        // Write message number
        buffer.putInt(328)
        
        // The result is always four bytes; 328 (0x148) encodes as 48 01 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
