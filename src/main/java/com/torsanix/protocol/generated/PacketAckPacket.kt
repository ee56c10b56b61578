/*
 * Describes the PacketAck message and serializes it; serialize writes only the literal -5, so the
 * returned array is always four bytes long.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Generated packet: PacketAck
 */
data class PacketAckPacket(
    val messageName: String = "PacketAck",
    val messageNumber: Int = -5,
    val frequency: String = "Fixed",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(-5)
        // In two's complement and little-endian order -5 becomes FB FF FF FF, the only bytes kept
        // from the buffer.
        return buffer.array().copyOf(buffer.position())
    }
}
