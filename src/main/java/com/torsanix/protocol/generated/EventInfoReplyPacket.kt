/*
 * Holds the EventInfoReply packet's metadata and serializes the packet to nothing but its message
 * number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * EventInfoReply - Auto-generated protocol packet.
 */
data class EventInfoReplyPacket(
    val messageName: String = "EventInfoReply",
    val messageNumber: Int = 180,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buf.putInt(180) // Message number
        // The copy stops at position 4, so 180 yields B4 00 00 00 instead of the whole buffer.
        return buf.array().copyOf(buf.position())
    }
}
