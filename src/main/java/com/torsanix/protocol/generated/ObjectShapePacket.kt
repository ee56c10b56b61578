/*
 * Models the ObjectShape message; serialize emits only a four-byte message number header, written
 * from a literal rather than the constructor properties.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * ObjectShape
 * Frequency: Low
 * Encoding: Zerocoded: YES
 */
data class ObjectShapePacket(
    val messageName: String = "ObjectShape",
    val messageNumber: Int = 98,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {

    /**
     * Serialize this packet to byte array for transmission.
     */
    fun serialize(): ByteArray {
        // Little-endian order writes 98 as the bytes 62 00 00 00.
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        
        // Header: Message number (4 bytes)
        buffer.putInt(98)
        
        // Copying up to the write position returns exactly four bytes, not 2048.
        return buffer.array().copyOf(buffer.position())
    }

}
