/*
 * Carries one message's descriptive fields and encodes them as a constant four-byte little-endian
 * value.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * SetSimStatusInDatabase packet structure
 */
data class SetSimStatusInDatabasePacket(
    val messageName: String = "SetSimStatusInDatabase",
    val messageNumber: Int = 22,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        
        // Write message number
        buffer.putInt(22)
        
        // Trimming to position() drops the unused buffer space, so 22 comes out as 16 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
