/*
 * Describes the Redo message and encodes it as only its message number, written little-endian.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Redo - Packet #76
 */
data class RedoPacket(
    val messageName: String = "Redo",
    val messageNumber: Int = 76,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // The literal 76 is written, not the messageNumber property, so a different constructor
        // value does not change the bytes, which are 4C 00 00 00 hex.
        buffer.putInt(76) // Message number
        return buffer.array().copyOf(buffer.position())
    }
}
