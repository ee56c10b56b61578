/*
 * Holds the ImprovedInstantMessage message's metadata, flagged as zerocoded; serialize writes just
 * the message number 254.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * ImprovedInstantMessage packet
 * Frequency: Low
 */
data class ImprovedInstantMessagePacket(
    val messageName: String = "ImprovedInstantMessage", val messageNumber: Int = 254, val frequency: String = "Low", val isZerocoded: Boolean = true) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        
        // Write message number
        buffer.putInt(254)
        
        // The result is the four bytes FE 00 00 00, and the rest of the 2048-byte buffer is
        // dropped.
        return buffer.array().copyOf(buffer.position())
    }
}
