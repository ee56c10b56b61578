/*
 * Models the ObjectRotation message; serialize emits only a four-byte message number header,
 * written from a literal rather than the constructor properties.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * ObjectRotation
 * Frequency: Low
 * Encoding: Zerocoded: YES
 */
data class ObjectRotationPacket(
    val messageName: String = "ObjectRotation",
    val messageNumber: Int = 93,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {

    /**
     * Serialize this packet to byte array for transmission.
     */
    fun serialize(): ByteArray {
        // Little-endian order writes 93 as the bytes 5D 00 00 00.
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        
        // Header: Message number (4 bytes)
        buffer.putInt(93)
        
        // Copying up to the write position returns exactly four bytes instead of the whole
        // 2048-byte buffer.
        return buffer.array().copyOf(buffer.position())
    }

}
