/*
 * Describes ObjectDeGrab, the only message here with isZerocoded set to false, though serialize
 * never reads that flag and emits only the ID 119.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Auto-generated message packet.
 */
data class ObjectDeGrabPacket(
    val messageName: String = "ObjectDeGrab",
    val messageNumber: Int = 119,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)

        // Packet ID
        buffer.putInt(119)

        // Returns a copy trimmed to position 4, not the whole 2048-byte backing array.
        return buffer.array().copyOf(buffer.position())
    }
}
