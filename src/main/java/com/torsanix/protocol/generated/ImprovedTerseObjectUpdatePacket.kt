/*
 * Holds the ImprovedTerseObjectUpdate message's metadata; serialize returns a four-byte array
 * holding only its number, 15.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * ImprovedTerseObjectUpdate packet
 * Frequency: High
 */
data class ImprovedTerseObjectUpdatePacket(
    val messageName: String = "ImprovedTerseObjectUpdate", val messageNumber: Int = 15, val frequency: String = "High", val isZerocoded: Boolean = false) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        
        // Write message number
        buffer.putInt(15)
        
        // After one putInt the position is 4, so the copy is 0F 00 00 00 in little-endian order.
        return buffer.array().copyOf(buffer.position())
    }
}
