/*
 * Represents ObjectBypassModUpdate; serialize writes the fixed ID 431 and ignores the fields, so a
 * copy with another messageNumber serializes identically.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Auto-generated message packet.
 */
data class ObjectBypassModUpdatePacket(
    val messageName: String = "ObjectBypassModUpdate",
    val messageNumber: Int = 431,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)

        // Packet ID
        buffer.putInt(431)

        // copyOf(position()) gives exactly four bytes here: AF 01 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
