/*
 * Describes EdgeDataPacket as a high-frequency message whose serialize output is its little-endian
 * message number alone.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * EdgeDataPacket Packet
 * Message Number: 24
 * Frequency: High
 */
data class EdgeDataPacketPacket(
    val messageName: String = "EdgeDataPacket",
    val messageNumber: Int = 24,
    val frequency: String = "High",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Number 24 gives 18 00 00 00, the same bytes EconomyDataRequestPacket produces, so the
        // output alone cannot tell them apart.
        buffer.putInt(24) // Message number
        return buffer.array().copyOf(buffer.position())
    }
}
