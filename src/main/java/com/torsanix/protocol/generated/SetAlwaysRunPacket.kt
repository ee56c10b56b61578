/*
 * Describes a single low-frequency message by its properties and encodes it as a four-byte
 * little-endian copy of its number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Generated Packet: SetAlwaysRun
 */
data class SetAlwaysRunPacket(
    val messageName: String = "SetAlwaysRun",
    val messageNumber: Int = 88,
    
    val frequency: String = "Low",
    
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        // Allocation gives a zero-filled array, of which only the written prefix survives.
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(88)
        // With 88 written as 58 00 00 00, the position is 4 and the copy has four bytes.
        return buffer.array().copyOf(buffer.position())
    }
}
