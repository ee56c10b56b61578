/*
 * Holds RezRestoreToWorld message metadata and turns it into a 4-byte payload carrying only the
 * message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Auto-generated protocol packet for RezRestoreToWorld
 * Message ID: 425
 */
data class RezRestoreToWorldPacket(
    val messageName: String = "RezRestoreToWorld",
    val messageNumber: Int = 425,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    /**
     * Each call allocates a fresh buffer, so repeated calls share no state and return equal
     * arrays.
     */
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // In little-endian order 425 is written as A9 01 00 00.
        buffer.putInt(425)
        return buffer.array().copyOf(buffer.position())
    }
}
