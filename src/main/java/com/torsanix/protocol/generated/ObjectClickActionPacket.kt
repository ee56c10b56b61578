/*
 * Carries ObjectClickAction metadata; serialize encodes only the ID 95 and returns the bytes 5F 00
 * 00 00.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Auto-generated message packet.
 */
data class ObjectClickActionPacket(
    val messageName: String = "ObjectClickAction",
    val messageNumber: Int = 95,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        // Little-endian order puts the low byte first; big-endian would give 00 00 00 5F.
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)

        // Packet ID
        buffer.putInt(95)

        return buffer.array().copyOf(buffer.position())
    }
}
