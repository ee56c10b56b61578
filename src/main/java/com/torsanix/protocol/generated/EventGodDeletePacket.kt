/*
 * Holds the EventGodDelete packet's metadata and serializes the packet to nothing but its message
 * number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * EventGodDelete - Auto-generated protocol packet.
 */
data class EventGodDeletePacket(
    val messageName: String = "EventGodDelete",
    val messageNumber: Int = 183,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buf.putInt(183) // Message number
        // Only the four written bytes are returned, so 183 in little-endian order gives B7 00 00
        // 00.
        return buf.array().copyOf(buf.position())
    }
}
