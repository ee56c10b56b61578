/*
 * Holds the EstateOwnerMessage packet's metadata and serializes the packet to nothing but its
 * message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * EstateOwnerMessage - Auto-generated protocol packet.
 */
data class EstateOwnerMessagePacket(
    val messageName: String = "EstateOwnerMessage",
    val messageNumber: Int = 260,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buf.putInt(260) // Message number
        // Trimming to the position keeps four bytes, and 260 (0x104) comes out low byte first as
        // 04 01 00 00.
        return buf.array().copyOf(buf.position())
    }
}
