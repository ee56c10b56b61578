/*
 * Produces the byte form of a ReplyTaskInventory message, which is always identical because
 * serialize reads no instance state.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * ReplyTaskInventory - Low Frequency
 * Packet #290
 */
data class ReplyTaskInventoryPacket(
    val messageName: String = "ReplyTaskInventory",
    val messageNumber: Int = 290,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        // Little-endian order writes 290 low byte first, as 22 01 00 00.
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)

        // Message number (4 bytes)
        buffer.putInt(290)

        return buffer.array().copyOf(buffer.position())
    }
}
