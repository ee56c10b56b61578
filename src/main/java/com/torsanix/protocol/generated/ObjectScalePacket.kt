/*
 * Models the ObjectScale message; serialize emits only a four-byte message number header, written
 * from a literal rather than the constructor properties.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * ObjectScale
 * Frequency: Low
 * Encoding: Zerocoded: YES
 */
data class ObjectScalePacket(
    val messageName: String = "ObjectScale",
    val messageNumber: Int = 92,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {

    /**
     * Serialize this packet to byte array for transmission.
     */
    fun serialize(): ByteArray {
        // Little-endian order writes 92 as the bytes 5C 00 00 00.
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        
        // Header: Message number (4 bytes)
        buffer.putInt(92)
        
        // Copying up to the write position returns exactly four bytes, not 2048.
        return buffer.array().copyOf(buffer.position())
    }

}
