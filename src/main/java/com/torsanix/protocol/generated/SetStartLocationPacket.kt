/*
 * Describes one message; serialization writes only its constant number, never the other
 * properties.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * SetStartLocation packet structure
 */
data class SetStartLocationPacket(
    val messageName: String = "SetStartLocation",
    val messageNumber: Int = 325,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        
        // Write message number
        buffer.putInt(325)
        
        // Little-endian order puts the low byte first, so 325 (0x145) becomes 45 01 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
