/*
 * Holds the EventInfoRequest packet's metadata and serializes the packet to nothing but its
 * message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * EventInfoRequest - Auto-generated protocol packet.
 */
data class EventInfoRequestPacket(
    val messageName: String = "EventInfoRequest",
    val messageNumber: Int = 179,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buf.putInt(179) // Message number
        // Only the four written bytes are copied, so 179 in little-endian order gives B3 00 00 00.
        return buf.array().copyOf(buf.position())
    }
}
