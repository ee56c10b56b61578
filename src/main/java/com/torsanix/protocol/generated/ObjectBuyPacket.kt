/*
 * Pairs ObjectBuy metadata with a serialize method that always emits the packet ID 102 as four
 * little-endian bytes and nothing else.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Auto-generated message packet.
 */
data class ObjectBuyPacket(
    val messageName: String = "ObjectBuy",
    val messageNumber: Int = 102,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        // The 2048-byte capacity is far more than the four bytes written; only the written span is
        // returned.
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)

        // Packet ID
        buffer.putInt(102)

        return buffer.array().copyOf(buffer.position())
    }
}
