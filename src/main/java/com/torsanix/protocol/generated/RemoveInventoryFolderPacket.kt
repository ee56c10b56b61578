/*
 * Encodes a message as just its four-byte number, and the constructor fields are not written.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * RemoveInventoryFolder
 * Message #276
 * Frequency: Low
 */
data class RemoveInventoryFolderPacket(
    val messageName: String = "RemoveInventoryFolder",
    val messageNumber: Int = 276,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Little-endian order puts 276 on the wire as the bytes 14 01 00 00.
        buffer.putInt(276)
        return buffer.array().copyOf(buffer.position())
    }
}
