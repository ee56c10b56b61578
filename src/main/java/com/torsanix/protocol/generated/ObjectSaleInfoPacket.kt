/*
 * Models the ObjectSaleInfo message; serialize emits only a four-byte message number header,
 * written from a literal rather than the constructor properties.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * ObjectSaleInfo
 * Frequency: Low
 * Encoding: Zerocoded: YES
 */
data class ObjectSaleInfoPacket(
    val messageName: String = "ObjectSaleInfo",
    val messageNumber: Int = 106,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {

    /**
     * Serialize this packet to byte array for transmission.
     */
    fun serialize(): ByteArray {
        // Little-endian order writes 106 as the bytes 6A 00 00 00.
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        
        // Header: Message number (4 bytes)
        buffer.putInt(106)
        
        // Copying up to the write position returns exactly four bytes instead of the whole
        // 2048-byte buffer.
        return buffer.array().copyOf(buffer.position())
    }

}
