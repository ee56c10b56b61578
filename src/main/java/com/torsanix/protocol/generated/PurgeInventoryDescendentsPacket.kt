/*
 * Describes PurgeInventoryDescendents with its message number, Low frequency and zerocoding flag;
 * serialize emits that number as a four-byte little-endian value and nothing else.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

// Message: PurgeInventoryDescendents

data class PurgeInventoryDescendentsPacket(
    val messageName: String = "PurgeInventoryDescendents",
    val messageNumber: Int = 0x0000011D,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)

        // Write message header
        buffer.putInt(0x0000011D)

        // The number needs more than one byte, so 0x11D serializes as 1D 01 00 00, low byte first.
        return buffer.array().copyOf(buffer.position())
    }
}
