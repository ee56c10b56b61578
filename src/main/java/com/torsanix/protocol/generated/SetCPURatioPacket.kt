/*
 * Builds the wire bytes for this message; serialize yields the same four bytes, the little-endian
 * message number, for every instance.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * SetCPURatio
 * Message Number: 0x00000147
 * Frequency: Low
 * ZeroCoded: false
 */
data class SetCPURatioPacket(
    val messageName: String = "SetCPURatio",
    val messageNumber: Int = 0x00000147,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        
        // Message number
        buffer.putInt(0x00000147)
        
        // Trimming to the buffer position drops the 2044 unused bytes of the 2048-byte buffer.
        return buffer.array().copyOf(buffer.position())
    }
}
