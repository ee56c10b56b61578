/*
 * Describes one message and encodes it to a fixed four-byte little-endian form.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * SetSimPresenceInDatabase packet structure
 */
data class SetSimPresenceInDatabasePacket(
    val messageName: String = "SetSimPresenceInDatabase",
    val messageNumber: Int = 23,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        
        // Write message number
        buffer.putInt(23)
        
        // Copies only the bytes written, so the 2048-byte buffer shrinks to four: 17 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
