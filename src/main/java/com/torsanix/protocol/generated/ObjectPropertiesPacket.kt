/*
 * Models the ObjectProperties message; serialize emits only a four-byte message number header,
 * written from a literal rather than the constructor properties.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * ObjectProperties
 * Frequency: Medium
 * Encoding: Zerocoded: YES
 */
data class ObjectPropertiesPacket(
    val messageName: String = "ObjectProperties",
    val messageNumber: Int = 9,
    val frequency: String = "Medium",
    val isZerocoded: Boolean = true
) {

    /**
     * Serialize this packet to byte array for transmission.
     */
    fun serialize(): ByteArray {
        // Little-endian order writes 9 as the bytes 09 00 00 00.
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        
        // Header: Message number (4 bytes)
        buffer.putInt(9)
        
        // Copying up to the write position returns exactly four bytes instead of the whole
        // 2048-byte buffer.
        return buffer.array().copyOf(buffer.position())
    }

}
