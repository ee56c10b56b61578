/*
 * Serializes the message as nothing but its number, 275, written as a four-byte little-endian
 * integer.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/** MoveInventoryFolder message packet (#275) */
data class MoveInventoryFolderPacket(
    val messageName: String = "MoveInventoryFolder",
    val messageNumber: Int = 275,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // The bytes come from this literal, not from the messageNumber property, so changing that
        // property leaves the output unchanged.
        buffer.putInt(275)
        // Only the four written bytes are returned, so 275 (0x113) becomes 13 01 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
